/*
 * Shows a 12-hour time picker seeded from the "date" argument and passes its calendar and "id"
 * argument to TimePickerListener, so the picked time reaches the host activity through
 * TimeSelectionCallback.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.app.TimePickerDialog;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment {

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final Date date = (Date) requireArguments().getSerializable("date");
    final int request = requireArguments().getInt("id");
    final Calendar calendar = Calendar.getInstance();
    // Without a date, the calendar keeps the current time given by Calendar.getInstance.
    if (date != null) {
      calendar.setTime(date);
    }
    return new TimePickerDialog(requireActivity(), new TimePickerListener(this, calendar, request), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
  }

  public interface TimeSelectionCallback {
    void onTimeSelected(final Date date, int request);
  }
}
