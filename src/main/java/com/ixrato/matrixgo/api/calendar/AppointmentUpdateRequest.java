/*
 * Immutable payload for changing an existing appointment, identified by appointmentId and carrying
 * the full set of editable values.
 */
package com.ixrato.matrixgo.api.calendar;

import java.util.ArrayList;
import java.util.Date;

public final class AppointmentUpdateRequest {
    private final int appointmentId;
    private final int appointmentTypeId;
    private final String subject;
    private final String location;
    private final boolean allDay;
    private final boolean noTime;
    private final Date startTime;
    private final Date endTime;
    /**
     * The organizer id is a primitive, so the request always carries one.
     */
    private final int organizerUserId;
    private final String description;
    /**
     * Attendee changes travel as a list of separate updates, each with its own action and type,
     * instead of a full attendee list.
     */
    private final ArrayList<AttendeeUpdate> attendeeUpdates;

    public AppointmentUpdateRequest(int appointmentId, int appointmentTypeId, String subject, String location, boolean allDay, boolean noTime, Date startTime, Date endTime, int organizerUserId, String description, ArrayList<AttendeeUpdate> attendeeUpdates) {
        this.appointmentId = appointmentId;
        this.appointmentTypeId = appointmentTypeId;
        this.subject = subject;
        this.location = location;
        this.allDay = allDay;
        this.noTime = noTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.organizerUserId = organizerUserId;
        this.description = description;
        this.attendeeUpdates = attendeeUpdates;
    }
}
