/*
 * Response listing the appointment types, arranged in named groups.
 */
package com.ixrato.matrixgo.api.calendar;

import java.util.ArrayList;

public final class AppointmentTypesResponse {
    public ArrayList<AppointmentTypeGroup> appointmentTypeGroups;
}
