/*
 * Static helpers for calendar screens: colour parsing, visibility driven by text, null-safe
 * equality, and Calendar adjustments that follow the server's time zone once it is known.
 */
package util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

import settings.TimeZoneSettings;

public final class CalendarUtils {
    private CalendarUtils() {
    }

    /**
     * A "#RRGGBB" colour, or null when there is none or it cannot be read.
     */
    public static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        // An unreadable value such as "#GG0000" makes parseColor throw, and that is turned into
        // null as well.
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static int visibilityFor(CharSequence text) {
        return TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; a null and a non-null value are not.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Moves the calendar into the server's time zone, once the server has named it.
     */
    public static void adjust(Calendar calendar) {
        String zone = TimeZoneSettings.tzDatabaseId;
        if (zone != null) {
            // setTimeZone keeps the instant and only changes which zone the fields are read in.
            calendar.setTimeZone(TimeZone.getTimeZone(zone));
        }
    }

    public static void setToNow(Calendar calendar) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Millis are set first so that the zone switch shows the current moment in the server's
        // zone.
        adjust(calendar);
    }

    public static void resetTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        normalize(calendar);
    }

    public static void normalize(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
