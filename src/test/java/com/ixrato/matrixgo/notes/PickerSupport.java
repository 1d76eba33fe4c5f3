package com.ixrato.matrixgo.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;

import org.robolectric.shadows.ShadowActivity;

/** Answering the pickers (note type, case, document type) a screen opens for a result. */
public final class PickerSupport {
    private PickerSupport() {
    }

    /**
     * Answers the picker the screen started for a result: opens it, taps the row showing the text
     * (then the confirm button when asked) and hands the picker's result back to the screen.
     */
    public static void pick(Activity screen, Class<? extends Activity> picker, String row, boolean confirm) {
        pick(screen, picker, row, confirm, null);
    }

    /** As above; beforeResult runs between the picker closing and the screen getting its result. */
    public static void pick(Activity screen, Class<? extends Activity> picker, String row, boolean confirm, Runnable beforeResult) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(picker.getSimpleName() + " started", () -> (request[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(picker.getName(), request[0].intent.getComponent().getClassName());
        Activity opened = TestSupport.launch(picker, request[0].intent);
        TestSupport.waitUntil("row " + row, () -> rowShowing(opened.getWindow().getDecorView(), row) != null);
        rowShowing(opened.getWindow().getDecorView(), row).performClick();
        if (confirm) {
            TestSupport.waitUntil("confirm shown", () -> opened.findViewById(R.id.confirmFab).isShown());
            opened.findViewById(R.id.confirmFab).performClick();
        }
        TestSupport.waitUntil(picker.getSimpleName() + " finished", opened::isFinishing);
        if (beforeResult != null) {
            beforeResult.run();
        }
        shadowOf(screen).receiveResult(request[0].intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        TestSupport.idle();
    }

    /** The clickable list row (a RecyclerView child) that shows the text. */
    private static View rowShowing(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (String.join(" ", TestSupport.texts(list.getChildAt(i))).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
