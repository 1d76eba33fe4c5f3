/*
 * One page of appointments, plus links to the neighbouring pages.
 */
package com.ixrato.matrixgo.api.calendar;

import java.util.ArrayList;

public final class AppointmentsPage {
    public int pageSize;
    public ArrayList<Appointment> appointments;
    public PageUrls urls;
}
