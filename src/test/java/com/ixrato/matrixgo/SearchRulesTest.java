/*
 * Tests that build the pickers' models from JSON with Gson, as the server's replies would, and
 * assert which queries match.
 */
package com.ixrato.matrixgo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixrato.matrixgo.api.calendar.AppointmentType;
import model.task.TaskType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import search.SearchEntity;

/** The pickers' local search rules, on models as the server's JSON fills them. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    private final Gson gson = new Gson();

    @Test
    public void caseSearchMatchesWordPrefixesAcrossAllDisplayTexts() {
        SearchEntity entity = gson.fromJson("{\"entityId\":7,\"entityType\":\"Matter\",\"mainDisplay\":\"Smith v. Jones\","
                + "\"firstSubDisplay\":\"E-mail dispute\",\"secondSubDisplay\":\"2024-0042\"}", SearchEntity.class);
        // Expected to match regardless of case and word order: "jon" begins "Jones" and "EMAIL"
        // matches "E-mail" without its hyphen.
        assertTrue(entity.matchesQuery("jon EMAIL"));
        // The number is expected to match even though the query leaves out its hyphen.
        assertTrue(entity.matchesQuery("20240042"));
        // Every query word must match; "x" begins no word, so the whole query fails.
        assertFalse(entity.matchesQuery("jones x"));
    }

    @Test
    public void typeSearchNeedsEveryWordToPrefixATypeWord() {
        AppointmentType appointmentType = gson.fromJson("{\"typeName\":\"Client Meeting\",\"typeId\":3}", AppointmentType.class);
        TaskType taskType = gson.fromJson("{\"typeName\":\"Follow up call\",\"typeId\":4}", TaskType.class);
        assertTrue(appointmentType.matchesSearch("mee cl"));
        // "room" begins no word of "Client Meeting", so the match fails.
        assertFalse(appointmentType.matchesSearch("meeting room"));
        assertTrue(taskType.matchesSearch("fol ca"));
        assertFalse(taskType.matchesSearch("up x"));
    }
}
