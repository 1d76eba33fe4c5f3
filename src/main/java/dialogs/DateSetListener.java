package dialogs;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Passes the picked date to the host under requestId.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

  public final DatePickerFragment fragment;
  public final Calendar calendar;
  public final int requestId;

  public DateSetListener(final DatePickerFragment fragment, final Calendar calendar, final int requestId) {
    this.fragment = fragment;
    this.calendar = calendar;
    this.requestId = requestId;
  }

  @Override
  public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
    // month is zero-based, as in Calendar. The time of day comes from the initial calendar.
    // Milliseconds are zeroed and seconds are kept.
    // The day is set in the device's time zone, in which the time picker and the date texts read
    // it, also where the picker opened on the server's current day.
    calendar.setTimeZone(TimeZone.getDefault());
    calendar.set(year, month, dayOfMonth);
    calendar.set(Calendar.MILLISECOND, 0);
    final FragmentActivity parent = fragment.getActivity();
    // A host without the callback only gets a log entry, and the selection is dropped.
    if (parent instanceof DatePickerFragment.DateSelectionCallback) {
      ((DatePickerFragment.DateSelectionCallback) parent).onDateSelected(calendar.getTime(), requestId);
    } else {
      Log.e("DatePickerFragment", "Activity must implement OnDateSelectedCallback in order to receive selected date");
    }
  }
}
