/*
 * Robolectric tests drive the task screens as a user would, against a Backend started fresh for
 * each test with the user logged in. Most tests reach a screen by tapping through the app: the
 * Cases tab in NavigationActivity, a case's drawer in CaseDetailsActivity, the TasksFragment list,
 * TaskDetailActivity, then TaskEditorActivity and its pickers. A few tests launch the detail
 * screen directly with the same extras the list sends. Robolectric does not hand results between
 * activities, so the tests pass each result back with receiveResult. Each test checks both the
 * shown views and the records left in backend.store, which tests also edit beforehand to set up a
 * case.
 */
package com.ixrato.matrixgo.tasks;

import static com.ixrato.matrixgo.TestSupport.idle;
import static com.ixrato.matrixgo.TestSupport.waitForStarted;
import static com.ixrato.matrixgo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorActivity;
import com.ixrato.matrixgo.ui.tasks.create.type.TaskTypeSelectionActivity;
import com.ixrato.matrixgo.ui.tasks.details.TaskDetailActivity;

import app.binding.TaskCreateFormBinding;
import app.binding.TaskDetailBinding;
import app.binding.TaskItemBinding;
import app.tasks.TasksFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Jobs T1-T6: a case's tasks, a task's details, creating, editing and deleting a task, its type. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Created anew in setUp for every test; tests read and change backend.store to arrange data
     * and to check what the app saved or deleted.
     */
    private Backend backend;
    /**
     * The logged-in home screen; openCase starts from here, so tests that go through a case depend
     * on setUp having run.
     */
    private NavigationActivity nav;

    /**
     * Runs before every test, so each test starts with its own backend and a fresh login for the
     * same user.
     */
    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        nav = TestSupport.logIn(backend, "alice");
    }

    /**
     * JUnit runs this after every test, including failed ones, so each backend started in setUp is
     * stopped.
     */
    @After
    public void tearDown() {
        TestSupport.stopBackend(backend);
    }

    @Test
    public void t1TasksListOfACase() {
        // With 6 tasks on this case and a page size of 4, the list first holds 4 items and then 6
        // once the second page arrives.
        backend.pageSize = 4;
        CaseDetailsActivity caseDetails = openCase("Harbor Lease Dispute");
        RecyclerView list = openTasks(caseDetails);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 4);
        // Laying out the list here binds its rows; the test waits for the second page only after
        // this call, not before it.
        rows(list);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 6);
        List<View> rows = rows(list);

        // row() finds the row with a TextView whose whole text equals the task name, then returns
        // that row's data binding.
        TaskItemBinding overdueRead = row(rows, "Call Tom Lee");
        // The backgrounds are cast to ColorDrawable, so a row drawn with any other drawable fails
        // with a ClassCastException instead of a wrong-colour assertion.
        assertEquals(Color.RED, ((ColorDrawable) overdueRead.dueDateView.getBackground()).getColor());
        assertEquals(Color.parseColor("#D0D0D0"), ((ColorDrawable) overdueRead.getRoot().getBackground()).getColor());
        assertEquals("\ue924", overdueRead.iconView.getText().toString());
        // INVISIBLE, not GONE, is expected here, so the marker keeps its space even when it is
        // hidden.
        assertEquals(View.INVISIBLE, overdueRead.priorityView.getVisibility());

        TaskItemBinding high = row(rows, "Draft lease amendment");
        assertEquals(View.VISIBLE, high.priorityView.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) high.getRoot().getBackground()).getColor());
        // A colour of 0 is fully transparent, which means no due-date highlight on a task that is
        // not overdue.
        assertEquals(0, ((ColorDrawable) high.dueDateView.getBackground()).getColor());
        assertEquals("\uf04d", row(rows, "Run conflict check").iconView.getText().toString());
        TaskItemBinding doneService = row(rows, "Review engagement letter");
        assertEquals("\ue925", doneService.iconView.getText().toString());
        // Tests only the strike-through bit of the paint flags, so any other flags on the name
        // view do not matter.
        assertTrue((doneService.nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        tap(high.getRoot());
        Intent detail = waitForStarted(caseDetails, TaskDetailActivity.class);
        assertEquals(2001, detail.getIntExtra("task_id", 0));
        assertEquals("Task", detail.getStringExtra("todo_type"));
    }

    /**
     * Checks each field the detail screen shows for one checklist task, including the answer row,
     * the related-case list and the edit button.
     */
    @Test
    public void t2TaskDetail() {
        // The answer is set on the stored task before the screen loads it, so the checklist answer
        // row has a value to show.
        backend.store.find("tasks", "taskId", 2004).addProperty("checklistItemAnswer", "No");
        TaskDetailActivity detail = openDetail(2004, "Checklist item");
        TaskDetailBinding b = DataBindingUtil.getBinding(contentOf(detail));
        assertEquals("Checklist item", detail.getSupportActionBar().getTitle());
        assertEquals("Run conflict check", b.nameValue.getText().toString());
        assertEquals("Intake - Conflict Check", b.taskTypeValue.getText().toString());
        assertEquals("Alice Walker", b.assigneeValue.getText().toString());
        assertEquals("Against Dock Co.", b.descriptionValue.getText().toString());
        assertEquals("High", b.priorityValue.getText().toString());
        // Only the leading date is compared; whatever text follows it in the field is not checked.
        assertTrue(b.dueOnValue.getText().toString().startsWith("Mar 9, 2030"));
        assertEquals("No", b.completeValue.getText().toString());
        assertEquals(View.VISIBLE, b.checklistAnswerValue.getVisibility());
        assertEquals("No", b.checklistAnswerValue.getText().toString());
        assertEquals("Related to 1 case", b.relatedCasesLabel.getText().toString());
        assertTrue(texts(b.recyclerView).contains("Harbor Lease Dispute"));
        assertTrue(b.floatingButton.isShown());
        // texts() skips views that are not VISIBLE, so this passes once the loading message is
        // hidden or removed.
        assertFalse(texts(contentOf(detail)).contains("Loading details..."));
    }

    /**
     * Fills every field of a new task through the real pickers, saves it, and checks the record
     * the server stored.
     */
    @Test
    public void t3CreateTask() throws ParseException {
        // The form is opened from the case "Harbor Lease Dispute", which is why its number fills
        // the related-to field before any input.
        TaskEditorActivity editor = openCreateForm();
        TaskCreateFormBinding form = DataBindingUtil.getBinding(contentOf(editor));
        assertEquals("Create Task", form.toolbar.getTitle().toString());
        assertEquals("2024-0101", form.relatedToInput.getText().toString());
        assertEquals("Alice Walker", form.assigneeInput.getText().toString());
        assertEquals("Assigned To", form.assigneeInput.getHint().toString());

        form.nameInput.setText("File the lease notice");
        // pickType opens the type picker, taps the named type and hands the picker's result back
        // to the editor.
        pickType(editor, form, "Call Client");
        tap(form.startDateInput);
        // Months are zero-based, as DatePickerDialog.updateDate takes them: 0 is January and 1 is
        // February; 17:00 shows as "5:00 PM".
        pickDateAndTime(2031, 0, 20, 9, 30);
        tap(form.dueOnInput);
        pickDateAndTime(2031, 1, 3, 17, 0);
        assertEquals("Jan 20, 2031 9:30 AM", form.startDateInput.getText().toString());
        assertEquals("Feb 3, 2031 5:00 PM", form.dueOnInput.getText().toString());
        tap(form.relatedToInput);
        // Picking a different case replaces the prefilled number with "2024-0102"; the saved
        // task's entityId is then checked as 102.
        AttachmentEntitySelectionActivity cases = TestSupport.startNext(editor, AttachmentEntitySelectionActivity.class);
        RecyclerView caseList = cases.findViewById(R.id.attachment_entity_list);
        waitUntil("cases", () -> caseList.getAdapter().getItemCount() > 0);
        tap(rowWith(rows(caseList), "Greene Estate Planning"));
        returnResult(cases, editor);
        assertEquals("2024-0102", form.relatedToInput.getText().toString());
        tap(editor.findViewById(R.id.priority_high));
        form.notesInput.setText("Serve by hand.");
        // Runs pending main-thread work so the text and chip changes are handled before the save
        // tap.
        idle();
        tap(form.fab);

        // Saving is asynchronous; the editor finishing is the signal that the server accepted the
        // task.
        waitUntil("saved", editor::isFinishing);
        assertEquals("Task has been successfully created", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // lastTask reads the final entry of the stored list, so the new task must have been
        // appended at the end.
        JsonObject saved = lastTask();
        assertEquals("File the lease notice", saved.get("name").getAsString());
        assertEquals(3, saved.get("taskTypeId").getAsInt());
        assertEquals("High", saved.get("priority").getAsString());
        assertEquals("Serve by hand.", saved.get("description").getAsString());
        assertEquals(1, saved.get("assignedToUserId").getAsInt());
        assertEquals(102, saved.get("entityId").getAsInt());
        // shownDate reformats the server's stored date into the form's pattern, so both sides are
        // compared as the same kind of text.
        assertEquals("Jan 20, 2031 9:30 AM", shownDate(saved, "startedOn"));
        assertEquals("Feb 3, 2031 5:00 PM", shownDate(saved, "dueOn"));
    }

    /**
     * Edits a checklist task's name, priority and answer, then checks the stored record and the
     * reloaded detail screen.
     */
    @Test
    public void t4EditTask() {
        backend.store.find("tasks", "taskId", 2004).addProperty("checklistItemAnswer", "No");
        TaskDetailActivity detail = openDetail(2004, "Checklist item");
        TaskEditorActivity editor = openEditor(detail);
        TaskCreateFormBinding form = DataBindingUtil.getBinding(contentOf(editor));
        assertEquals("Edit Checklist item", form.toolbar.getTitle().toString());
        assertEquals("Run conflict check", form.nameInput.getText().toString());
        // The priority chips sit in the ChipGroup with id repeat_view; the stored priority "High"
        // should preselect priority_high.
        assertEquals(R.id.priority_high, ((ChipGroup) editor.findViewById(R.id.repeat_view)).getCheckedChipId());
        // The stored answer "No", set above, should preselect the category_no chip.
        assertEquals(R.id.category_no, form.checklistAnswerGroup.getCheckedChipId());

        form.nameInput.setText("Run second conflict check");
        tap(editor.findViewById(R.id.priority_low));
        tap(editor.findViewById(R.id.category_yes));
        idle();
        tap(form.fab);

        waitUntil("saved", editor::isFinishing);
        assertEquals("Checklist item has been successfully edited", ShadowToast.getTextOfLatestToast());
        JsonObject saved = backend.store.find("tasks", "taskId", 2004);
        assertEquals("Run second conflict check", saved.get("name").getAsString());
        assertEquals("Low", saved.get("priority").getAsString());
        assertEquals("Yes", saved.get("checklistItemAnswer").getAsString());
        // The type id is still 4 after the save, so editing the other fields must leave the task's
        // type unchanged.
        assertEquals(4, saved.get("taskTypeId").getAsInt());

        // Handing the editor's result back makes the detail screen reload, which the next wait
        // detects through the new name.
        returnResult(editor, detail);
        waitUntil("reloaded", () -> "Run second conflict check".equals(
                ((TaskDetailBinding) DataBindingUtil.getBinding(contentOf(detail))).nameValue.getText().toString()));
    }

    /**
     * Deletes a task through the confirm dialog, then checks that the server record is gone and
     * that both screens close.
     */
    @Test
    public void t5DeleteTask() {
        TaskDetailActivity detail = openDetail(2001, "Task");
        TaskEditorActivity editor = openEditor(detail);
        TaskCreateFormBinding form = DataBindingUtil.getBinding(contentOf(editor));
        tap(form.deleteButton);
        idle();
        // The confirm dialog is the newest dialog right after the delete tap and one idle.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the question text is checked; texts() puts " | " after it, and the button labels
        // that follow are not compared.
        assertTrue(texts(confirm.getWindow().getDecorView()).startsWith("Delete this task? | "));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil("deleted", editor::isFinishing);
        assertEquals("Task has been successfully deleted", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.find("tasks", "taskId", 2001));
        // didDelete in the editor's result is what leads the detail screen to finish with
        // RESULT_OK, as checked below.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("didDelete", false));
        returnResult(editor, detail);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /**
     * Checks that the delete question still has its text after the editor is destroyed and rebuilt
     * while the dialog is open.
     */
    @Test
    public void t5DeleteQuestionKeepsItsNameWhenRecreated() {
        TaskDetailActivity detail = openDetail(2001, "Task");
        tap(((TaskDetailBinding) DataBindingUtil.getBinding(contentOf(detail))).floatingButton);
        // Builds the editor with an ActivityController instead of startNext, because only the
        // controller can call recreate() below.
        ActivityController<TaskEditorActivity> editor = Robolectric.buildActivity(TaskEditorActivity.class,
                TestSupport.waitForStarted(detail, TaskEditorActivity.class)).setup();
        idle();
        tap(((TaskCreateFormBinding) DataBindingUtil.getBinding(contentOf(editor.get()))).deleteButton);
        idle();
        // recreate() destroys and rebuilds the activity as a configuration change does; the newest
        // dialog afterwards must still show the question.
        editor.recreate();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).startsWith("Delete this task? | "));
    }

    /**
     * Opens the type picker from an existing task, checks the grouped list and the preselected
     * row, filters by search and picks a type.
     */
    @Test
    public void t6PickTaskType() {
        TaskDetailActivity detail = openDetail(2001, "Task");
        TaskEditorActivity editor = openEditor(detail);
        TaskCreateFormBinding form = DataBindingUtil.getBinding(contentOf(editor));
        tap(form.taskTypeInput);
        TaskTypeSelectionActivity picker = TestSupport.startNext(editor, TaskTypeSelectionActivity.class);
        RecyclerView list = picker.findViewById(R.id.task_type_list);
        // The 7 items are three group headers and four types, listed in order on the next line.
        waitUntil("types", () -> list.getAdapter().getItemCount() == 7);
        // Each group header comes before its types, and texts() puts " | " after every shown text.
        assertEquals("Drafting | Draft Document | Review Document | Communication | Call Client | Intake | Conflict Check | ",
                texts(list));
        // The preselected type is marked by the accent colour as the background of its
        // task_type_view.
        View preselected = rowWith(rows(list), "Draft Document");
        int accent = picker.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((ColorDrawable) preselected.findViewById(R.id.task_type_view).getBackground()).getColor());

        // The picker's toolbar is found by the appcompat action_bar id, and the search field is
        // the action view of the menu item search_item.
        Toolbar bar = picker.findViewById(androidx.appcompat.R.id.action_bar);
        tap(bar.findViewById(R.id.search_item));
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.search_item).getActionView();
        // "Review Document" contains both "rev" and "do", but "Draft Document" lacks "rev", so
        // only the first stays, still under its header "Drafting".
        search.setQuery("rev do", false);
        idle();
        assertEquals("Drafting | Review Document | ", texts(list));
        tap(rowWith(rows(list), "Review Document"));

        // Tapping a type finishes the picker at once, with no confirm step.
        assertTrue(picker.isFinishing());
        returnResult(picker, editor);
        assertEquals("Drafting - Review Document", form.taskTypeInput.getText().toString());
        // The form shows the group and type joined by " - ", and the view model holds type id 2
        // for "Review Document".
        assertEquals(2, editor.viewModel.taskType.typeId);
    }

    // The branches the jobs rest on

    @Test
    public void t6TypesThatCannotLoadSayWhy() {
        // A plain string added to the stored types cannot be read as a type, and the picker is
        // expected to report "Bad Response".
        TaskEditorActivity editor = openEditor(openDetail(2001, "Task"));
        backend.store.list("taskTypes").add("not a type");
        tap(((TaskCreateFormBinding) DataBindingUtil.getBinding(contentOf(editor))).taskTypeInput);
        TaskTypeSelectionActivity picker = TestSupport.startNext(editor, TaskTypeSelectionActivity.class);
        RecyclerView list = picker.findViewById(R.id.task_type_list);
        // The list is laid out on every poll so the failure text is in views that texts() can
        // reach.
        waitUntil("failure shown", () -> texts(layout(list)).equals("Bad Response | "));
    }

    /**
     * A case with no tasks shows "Tasks (0)" in its drawer, and the fragment then shows a message
     * instead of rows.
     */
    @Test
    public void t1CaseWithoutTasks() {
        CaseDetailsActivity caseDetails = openCase("Northwind Merger");
        openTasks(caseDetails, "Tasks (0)");
        TextView message = caseDetails.findViewById(R.id.tasks_message);
        waitUntil("message", () -> "There are no tasks for this case.".equals(message.getText().toString()));
        assertTrue(message.isShown());
    }

    /**
     * The stored task is removed so loading fails, then put back so a Reload tap succeeds with the
     * same record.
     */
    @Test
    public void t2LoadFailureAndReload() {
        JsonObject task = backend.store.find("tasks", "taskId", 2001);
        // launchDetail is used because openDetail would wait for a task that never loads.
        backend.store.remove("tasks", "taskId", 2001);
        TaskDetailActivity detail = launchDetail(2001, "Task");
        waitUntil("failure shown", () -> texts(contentOf(detail)).contains("Load Failure"));
        assertTrue(texts(contentOf(detail)).contains("Unable to load task details at this time, try again later."));
        TaskDetailBinding b = DataBindingUtil.getBinding(contentOf(detail));
        // The edit button must stay hidden while no task is loaded.
        assertFalse(b.floatingButton.isShown());

        // The same JsonObject that was removed is put back, so the reload shows the original task
        // 2001.
        backend.store.list("tasks").add(task);
        // The "Reload" label itself is not clickable, so the tap goes to its nearest clickable
        // ancestor.
        tap(clickableParent(findText(contentOf(detail), "Reload")));
        waitUntil("task shown", () -> "Draft lease amendment".equals(b.nameValue.getText().toString()));
        assertFalse(texts(contentOf(detail)).contains("Load Failure"));
        assertTrue(b.floatingButton.isShown());
    }

    /**
     * With every session expired, loading the detail has to go through a new login before the task
     * appears.
     */
    @Test
    public void t2SessionExpiredLogsInAgain() {
        backend.store.expireAll();
        TaskDetailActivity detail = launchDetail(2002, "Task");
        TestSupport.logInAgain(detail, backend, "alice");
        TaskDetailBinding b = DataBindingUtil.getBinding(contentOf(detail));
        waitUntil("task shown", () -> "Call Tom Lee".equals(b.nameValue.getText().toString()));
    }

    /**
     * Saving an empty form must be refused by the server with status 400, shown in a dialog, with
     * the form left open and nothing stored.
     */
    @Test
    public void t3SaveRefused() {
        // The count is taken before the form opens, so any task added by the failed save would
        // change it.
        int before = backend.store.list("tasks").size();
        TaskEditorActivity editor = openCreateForm();
        TaskCreateFormBinding form = DataBindingUtil.getBinding(contentOf(editor));
        tap(form.fab);
        waitUntil("error shown", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Save Failed"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("HTTP response code is non-200: it is: 400"));
        assertFalse(editor.isFinishing());
        assertEquals(before, backend.store.list("tasks").size());
    }

    /**
     * For a read-only task, the editor shows a notice and blocks editing; a delete attempt is
     * refused by the server and the task stays stored.
     */
    @Test
    public void t4t5ReadOnlyTaskCannotBeEditedOrDeleted() {
        TaskEditorActivity editor = openEditor(openDetail(2005, "Task"));
        TaskCreateFormBinding form = DataBindingUtil.getBinding(contentOf(editor));
        AlertDialog readOnly = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Editing Disabled | This Task is read only. | ", texts(readOnly.getWindow().getDecorView()));
        assertFalse(form.fab.isShown());
        assertFalse(form.nameInput.isEnabled());
        // The read-only notice is dismissed before the delete button is tapped.
        readOnly.cancel();
        idle();

        tap(form.deleteButton);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("refusal shown", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .equals("Unauthorized Task Deletion | You are not allowed to delete this task. | "));
        // After the refusal the delete button is turned off, so the user cannot try again.
        assertFalse(form.deleteButton.isEnabled());
        assertFalse(editor.isFinishing());
        assertNotNull(backend.store.find("tasks", "taskId", 2005));
    }

    /**
     * A delete for a task already gone shows "Task Not Found", and closing that dialog ends the
     * editor as if the delete had worked.
     */
    @Test
    public void t5DeletedElsewhereClosesAsDeleted() {
        TaskEditorActivity editor = openEditor(openDetail(2001, "Task"));
        TaskCreateFormBinding form = DataBindingUtil.getBinding(contentOf(editor));
        // The record is removed after the editor has loaded it, so the screen still offers delete.
        backend.store.remove("tasks", "taskId", 2001);
        tap(form.deleteButton);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("error shown", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .equals("Task Not Found | The task no longer exists. | "));
        // The editor stays open while the error dialog is shown and finishes only after that
        // dialog is cancelled.
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("didDelete", false));
    }

    // Helpers

    /** Opens the Cases tab and taps the case, as the user does; returns the case screen. */
    private CaseDetailsActivity openCase(String caseName) {
        // view_refs is the tab that shows the case list.
        tap(nav.findViewById(R.id.view_refs));
        idle();
        RecyclerView cases = nav.findViewById(R.id.attachment_entity_list);
        // The adapter may not be set yet when the tab opens, so it is checked for null before its
        // item count is read.
        waitUntil("cases", () -> cases.getAdapter() != null && cases.getAdapter().getItemCount() > 0);
        tap(rowWith(rows(cases), caseName));
        // startNext launches the activity that nav just started, so the case screen runs as a real
        // started screen.
        return TestSupport.startNext(nav, CaseDetailsActivity.class);
    }

    /** Taps the case's "Tasks" reference in the drawer; returns the list of the TasksFragment. */
    private static RecyclerView openTasks(CaseDetailsActivity caseDetails) {
        // The default label expects the 6 tasks that the case "Harbor Lease Dispute" has in t1.
        return openTasks(caseDetails, "Tasks (6)");
    }

    /**
     * The label includes the task count, so a wrong count fails the wait instead of opening the
     * list.
     */
    private static RecyclerView openTasks(CaseDetailsActivity caseDetails, String label) {
        ViewGroup drawer = caseDetails.findViewById(R.id.navigation_view);
        // The drawer is laid out on each poll so its list rows exist for findText to reach.
        waitUntil("Tasks reference", () -> findText(layout(drawer), label) != null);
        // The label TextView is not itself clickable, so the click goes to its nearest clickable
        // ancestor.
        clickableParent(findText(drawer, label)).performClick();
        waitUntil("TasksFragment", () -> caseDetails.getSupportFragmentManager()
                .findFragmentById(R.id.details_container) instanceof TasksFragment);
        idle();
        return caseDetails.findViewById(R.id.tasks_list);
    }

    /** Opens a task as the tasks list does. */
    private static TaskDetailActivity openDetail(int taskId, String type) {
        // Waits for the view model's task to be set, unlike launchDetail, which tests use when the
        // load is expected to fail or to need a login.
        TaskDetailActivity detail = launchDetail(taskId, type);
        waitUntil("task shown", () -> detail.viewModel.task.getValue() != null);
        idle();
        return detail;
    }

    private static TaskDetailActivity launchDetail(int taskId, String type) {
        return TestSupport.launch(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                        .putExtra("task_id", taskId).putExtra("todo_type", type));
    }

    /** Taps the new-task button of a case's tasks; returns the form it opened. */
    private TaskEditorActivity openCreateForm() {
        // Goes through the case "Harbor Lease Dispute", so the new form's related-to field starts
        // with that case.
        CaseDetailsActivity caseDetails = openCase("Harbor Lease Dispute");
        RecyclerView list = openTasks(caseDetails);
        TasksFragment tasks = (TasksFragment) caseDetails.getSupportFragmentManager().findFragmentById(R.id.details_container);
        // The new-task button is tapped only once the list has items and the fragment's view model
        // has a current user.
        waitUntil("tasks and user", () -> list.getAdapter().getItemCount() > 0 && tasks.viewModel.currentUser != null);
        tap(caseDetails.findViewById(R.id.new_task_button));
        return TestSupport.startNext(caseDetails, TaskEditorActivity.class);
    }

    /** Taps the edit button of the detail screen; returns the editor it opened. */
    private static TaskEditorActivity openEditor(TaskDetailActivity detail) {
        // The edit button is the detail screen's floatingButton, reached through the data binding
        // of its content view.
        tap(((TaskDetailBinding) DataBindingUtil.getBinding(contentOf(detail))).floatingButton);
        TaskEditorActivity editor = TestSupport.startNext(detail, TaskEditorActivity.class);
        idle();
        return editor;
    }

    /**
     * Used by t3 to set a task's type; fails with an AssertionError when no row shows the typeName
     * exactly.
     */
    private static void pickType(TaskEditorActivity editor, TaskCreateFormBinding form, String typeName) {
        tap(form.taskTypeInput);
        TaskTypeSelectionActivity picker = TestSupport.startNext(editor, TaskTypeSelectionActivity.class);
        RecyclerView list = picker.findViewById(R.id.task_type_list);
        waitUntil("types", () -> list.getAdapter().getItemCount() > 0);
        tap(rowWith(rows(list), typeName));
        // The picker's result has to be handed back here, or the form never receives the chosen
        // type.
        returnResult(picker, editor);
    }

    /** Taps a view the user can see and use. */
    private static void tap(View view) {
        // performClick does not check these states, so the assertions make the test fail wherever
        // a real user could not tap.
        assertTrue("enabled: " + view, view.isEnabled());
        assertTrue("shown: " + view, view.isShown());
        view.performClick();
    }

    /**
     * The date dialog comes first, and the time dialog appears only after the date is confirmed;
     * month is zero-based, so 0 is January.
     */
    private static void pickDateAndTime(int year, int month, int day, int hour, int minute) {
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) {
        // Starts for result queue up on the caller; entries for other activities are taken off and
        // skipped until one matches the finished screen's class.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        while (request != null && !request.intent.getComponent().getClassName().equals(finished.getClass().getName())) {
            request = shadowOf(caller).getNextStartedActivityForResult();
        }
        // Fails when the caller never started the finished screen for a result.
        assertNotNull(request);
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private JsonObject lastTask() {
        // Reads the final element of the stored list and assumes it is a JsonObject; an empty list
        // throws.
        return backend.store.list("tasks").get(backend.store.list("tasks").size() - 1).getAsJsonObject();
    }

    /** A date the server stored, as the form shows dates. */
    private static String shownDate(JsonObject task, String field) throws ParseException {
        // Both formats use the US locale and the default time zone, so a stored start time formats
        // back to "Jan 20, 2031 9:30 AM".
        Date date = new SimpleDateFormat(Backend.DATE_FORMAT, Locale.US).parse(task.get(field).getAsString());
        return new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(date);
    }

    private static View contentOf(Activity activity) {
        // The first child of android.R.id.content is the root view set by the activity, and
        // DataBindingUtil.getBinding reads the binding from it.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A RecyclerView creates child views only for rows that fit its laid-out size, so the exact
     * 1080 by 4000 size gives room for every row these tests need.
     */
    private static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /**
     * Returns only the row views attached after layout, not every item the adapter holds.
     */
    private static List<View> rows(RecyclerView list) {
        layout(list);
        idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static TaskItemBinding row(List<View> rows, String name) {
        return DataBindingUtil.getBinding(rowWith(rows, name));
    }

    /**
     * Returns the first row in which some TextView's whole text equals the given text, and throws
     * an AssertionError when none does.
     */
    private static View rowWith(List<View> rows, String text) {
        for (View row : rows) {
            if (findText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search that returns the first TextView whose entire text equals the given text,
     * or null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks up from the view itself until it reaches a clickable view.
     */
    private static View clickableParent(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown texts under a view, in order, each followed by " | ". */
    private static String texts(View view) {
        // For example, a label "Tasks" above a count "2" yields "Tasks | 2 | ".
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped along with all its children; only the
        // visibility of views at and below the start is checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, so no empty " | " entries appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
