package dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;

import f0.j_2;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends j_2 {

  @Override
  public final Dialog X() {
    final Date date = (Date) f.getSerializable("date");
    final int request = f.getInt("id");
    final Calendar calendar = Calendar.getInstance();
    // A null date leaves the calendar at the current time.
    if (date != null) {
      calendar.setTime(date);
    }
    // false selects the 12-hour display. The listener shares this calendar, so the initial date is
    // kept.
    return new TimePickerDialog(h(), new TimePickerListener(this, calendar, request), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
  }

  public interface TimeSelectionCallback {
    void onTimeSelected(final Date date, int request);
  }
}
