/*
 * Shows a date picker seeded from the "date" argument and hands its calendar and "id" argument to
 * DateSetListener, so the picked date reaches the host activity through DateSelectionCallback
 * together with that request id.
 */
package dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import util.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final Date date = (Date) requireArguments().getSerializable("date");
    final int request = requireArguments().getInt("id");
    final Calendar calendar = Calendar.getInstance();
    // A missing or null "date" argument leaves the calendar to CalendarUtils.setToNow instead of a
    // stored time.
    if (date != null) {
      calendar.setTime(date);
    } else {
      CalendarUtils.setToNow(calendar);
    }
    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through unchanged.
    return new DatePickerDialog(requireActivity(), new DateSetListener(this, calendar, request), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }

  public interface DateSelectionCallback {
    void onDateSelected(final Date date, int request);
  }
}
