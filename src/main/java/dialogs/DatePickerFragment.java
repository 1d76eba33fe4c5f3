package dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;

import f0.j_2;

import util.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends j_2 {

  @Override
  public final Dialog X() {
    final Date date = (Date) f.getSerializable("date");
    final int request = f.getInt("id");
    final Calendar calendar = Calendar.getInstance();
    if (date != null) {
      calendar.setTime(date);
    } else {
      // Without a stored date, the picker opens on the current day.
      CalendarUtils.setToNow(calendar);
    }
    // The same calendar goes to the listener, so the picked date keeps its initial time of day.
    return new DatePickerDialog(h(), new DateSetListener(this, calendar, request), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }

  public interface DateSelectionCallback {
    void onDateSelected(final Date date, int request);
  }
}
