/*
 * Named group of appointment types; the list is kept as passed, so it is the caller's own list
 * object.
 */
package com.ixrato.matrixgo.api.calendar;

import java.util.ArrayList;

public final class AppointmentTypeGroup {
    public final String groupName;
    public final ArrayList<AppointmentType> appointmentTypes;

    public AppointmentTypeGroup(String groupName, ArrayList<AppointmentType> appointmentTypes) {
        this.groupName = groupName;
        this.appointmentTypes = appointmentTypes;
    }
}
