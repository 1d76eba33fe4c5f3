/*
 * Immutable payload for creating an appointment, filled once through the constructor; a linked
 * search entity is flattened into its type and id.
 */
package com.ixrato.matrixgo.api.calendar;

import java.util.ArrayList;
import java.util.Date;

import attendee.AttendeeId;
import search.SearchEntity;

public final class AppointmentCreateRequest {
    private final Integer entityId;
    private final String entityType;
    private final int appointmentTypeId;
    private final String subject;
    private final String location;
    private final boolean allDay;
    private final boolean noTime;
    private final Date startTime;
    private final Date endTime;
    private final int organizerUserId;
    private final String description;
    private final ArrayList<AttendeeId> attendees;

    public AppointmentCreateRequest(int appointmentTypeId, String subject, String location, boolean allDay, boolean noTime, Date startTime, Date endTime, int organizerUserId, SearchEntity entity, String description, ArrayList<AttendeeId> attendees) {
        this.appointmentTypeId = appointmentTypeId;
        this.subject = subject;
        this.location = location;
        this.allDay = allDay;
        this.noTime = noTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.organizerUserId = organizerUserId;
        // With a null entity, both entityType and entityId stay null; entityId is a boxed Integer
        // so it can be absent instead of zero.
        this.entityType = entity != null ? entity.entityType : null;
        this.entityId = entity != null ? Integer.valueOf(entity.entityId) : null;
        this.description = description;
        // The attendee list is stored as passed, not copied, so later changes the caller makes to
        // it show in this request.
        this.attendees = attendees;
    }
}
