/*
 * Turns a flat appointment list into adapter rows by putting a day header before each run of
 * same-day appointments. A header is marked when its day is today.
 */
package app.calendar;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ixrato.matrixgo.api.calendar.Appointment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.CalendarUtils;

public final class AppointmentListItem extends SectionEntity<Appointment> implements MultiItemEntity {
    /**
     * Only a header row can be true, and only when its day matches the current date.
     */
    public final boolean isToday;

    public AppointmentListItem(String header, boolean isToday) {
        super(true, header);
        this.isToday = isToday;
    }

    public AppointmentListItem(Appointment appointment) {
        super(appointment);
        this.isToday = false;
    }

    @Override
    public int getItemType() {
        // Header rows are type 1 and appointment rows are type 2. NewAppointmentClickListener
        // tests for 2 to tell them apart.
        return isHeader ? 1 : 2;
    }

    // Inserts a day header before the first appointment of each day
    public static ArrayList groupByDay(ArrayList data) {
        // Null input gives null, not an empty list.
        if (data == null) {
            return null;
        }

        // The capacity is a lower bound, because each new day adds a header row.
        final ArrayList result = new ArrayList(data.size());

        Calendar calendar = Calendar.getInstance();
        CalendarUtils.adjust(calendar);

        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentDay = calendar.get(Calendar.DAY_OF_YEAR);

        // DAY_OF_YEAR is never 0, so the first appointment always gets a header.
        int previousDay = 0;
        int previousYear = 0;

        // With Locale.US this gives text such as "Tuesday, March 04".
        final DateFormat format = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
        // Headers name the day in the zone the appointments are grouped in.
        format.setTimeZone(calendar.getTimeZone());

        for (Appointment appointment : (ArrayList<Appointment>) data) {

            final Date start = appointment.startTime;

            calendar.setTime(start);
            final int day = calendar.get(Calendar.DAY_OF_YEAR);
            final int year = calendar.get(Calendar.YEAR);

            // Comparing the year as well keeps the same date in different years apart. The input
            // must be sorted by start time. For starts of Mar 3 09:00, Mar 3 14:00 and Mar 4 the
            // rows are header, appt, appt, header, appt, and unsorted input would repeat a day's
            // header.
            if (day != previousDay || year != previousYear) {
                final boolean isToday = day == currentDay && year == currentYear;
                result.add(new AppointmentListItem(format.format(start), isToday));
                previousDay = day;
                previousYear = year;
            }

            result.add(new AppointmentListItem(appointment));

        }

        return result;
    }
}
