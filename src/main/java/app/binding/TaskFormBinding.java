/*
 * Declares the views of the task editing form and a TaskEditorViewModel variable on top of
 * ViewDataBinding. A subclass passes each view, already located in the layout, through the
 * constructor and implements setViewModel. Every view field is final and assigned once in the
 * constructor, while viewModel is a plain public field that only the subclass's setter is meant to
 * fill.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorViewModel;

public abstract class TaskFormBinding extends ViewDataBinding {

  // variables
  public TaskEditorViewModel viewModel;

  // views
  public final ChipGroup checklistAnswerGroup;
  public final SwitchCompat completeSwitch;
  public final Button deleteButton;
  public final TextInputEditText startDateInput;
  public final FloatingActionButton fab;
  public final Chip chipHigh;
  public final Chip chipNormal;
  public final Chip chipUnknown;
  public final Chip chipNone;
  public final Chip chipLow;
  public final ChipGroup priorityGroup;
  public final TextInputEditText relatedToInput;
  public final TextInputEditText dueOnInput;
  public final TextInputEditText taskTypeInput;
  public final Toolbar toolbar;
  public final Chip chipYes;
  public final Chip chipNo;

  /**
   * Each view argument is stored in the field of the same name; the constructor neither checks nor
   * alters them.
   */
  public TaskFormBinding(DataBindingComponent binding, View root, ChipGroup checklistAnswerGroup,
      SwitchCompat completeSwitch, Button deleteButton, TextInputEditText startDateInput,
      FloatingActionButton fab, Chip chipHigh, Chip chipNormal, Chip chipUnknown, Chip chipNone,
      Chip chipLow, ChipGroup priorityGroup, TextInputEditText relatedToInput,
      TextInputEditText dueOnInput, TextInputEditText taskTypeInput, Toolbar toolbar,
      Chip chipYes, Chip chipNo) {
    // The 9 is given to ViewDataBinding as the number of local observable fields this layout can
    // track.
    super(binding, root, 9);
    this.checklistAnswerGroup = checklistAnswerGroup;
    this.completeSwitch = completeSwitch;
    this.deleteButton = deleteButton;
    this.startDateInput = startDateInput;
    this.fab = fab;
    this.chipHigh = chipHigh;
    this.chipNormal = chipNormal;
    this.chipUnknown = chipUnknown;
    this.chipNone = chipNone;
    this.chipLow = chipLow;
    this.priorityGroup = priorityGroup;
    this.relatedToInput = relatedToInput;
    this.dueOnInput = dueOnInput;
    this.taskTypeInput = taskTypeInput;
    this.toolbar = toolbar;
    this.chipYes = chipYes;
    this.chipNo = chipNo;
  }

  /**
   * Left to the subclass, which decides how a new view model is stored and bound; this class only
   * declares the field it goes into.
   */
  public abstract void setViewModel(TaskEditorViewModel viewModel);
}
