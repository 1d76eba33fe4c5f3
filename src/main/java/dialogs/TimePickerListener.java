/*
 * Writes the picked hour and minute into the calendar shared with TimePickerFragment and reports
 * the resulting date, with the request id, to the host activity.
 */
package dialogs;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

  public final TimePickerFragment fragment;
  public final Calendar calendar;
  public final int requestId;

  public TimePickerListener(final TimePickerFragment fragment, final Calendar calendar, final int requestId) {
    this.fragment = fragment;
    this.calendar = calendar;
    this.requestId = requestId;
  }

  @Override
  public void onTimeSet(final TimePicker view, final int hour, final int minute) {
    // Day, seconds and milliseconds stay as seeded, so only the time of day changes: a seeded
    // 14:05:30 with 9:15 picked gives 09:15:30 on the same day.
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    final FragmentActivity parent = fragment.getActivity();
    // A missing or non-implementing activity only gets an error logged.
    if (parent instanceof TimePickerFragment.TimeSelectionCallback) {
      ((TimePickerFragment.TimeSelectionCallback) parent).onTimeSelected(calendar.getTime(), requestId);
    } else {
      Log.e("TimePickerFragment", "Activity must implement OnTimeSelectedCallback in order to receive selected date");
    }
  }
}
