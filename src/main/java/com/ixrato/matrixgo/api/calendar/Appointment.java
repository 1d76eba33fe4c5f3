/*
 * Holds one calendar appointment and turns its times and type color into display values. Equality
 * compares every field, while the hash uses only the id.
 */
package com.ixrato.matrixgo.api.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import util.CalendarUtils;

public final class Appointment {
    public int appointmentId;
    public String subject;
    public Date startTime;
    private Date endTime;
    private String typeColor;
    private boolean allDay;
    private boolean noTime;
    public String location;

    public final String formatStartTime(SimpleDateFormat dateFormat) {
        // All-day takes priority over no-time: an appointment with both flags set shows "All-Day",
        // and startTime is formatted only when both flags are false.
        return allDay ? "All-Day" : noTime ? "No Time" : dateFormat.format(startTime);
    }

    public final String formatEndTime(SimpleDateFormat dateFormat) {
        // Returns null instead of a label when either flag is set, so callers must handle a
        // missing end time.
        return allDay || noTime ? null : dateFormat.format(endTime);
    }

    public final Integer parseTypeColor() {
        return CalendarUtils.parseColor(typeColor);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Appointment)) {
            return false;
        }
        Appointment that = (Appointment) other;
        return appointmentId == that.appointmentId && allDay == that.allDay && noTime == that.noTime
                && Objects.equals(subject, that.subject) && Objects.equals(startTime, that.startTime)
                && Objects.equals(endTime, that.endTime) && Objects.equals(typeColor, that.typeColor)
                && Objects.equals(location, that.location);
    }

    @Override
    public int hashCode() {
        // Hashing the id alone stays consistent with equals, because equal appointments always
        // share an id.
        return appointmentId;
    }
}
