/*
 * Full view of one appointment: its type, timing flags, audit users, attached entities, attendees
 * and read-only state, plus a nested attendee record.
 */
package com.ixrato.matrixgo.api.calendar;

import java.util.ArrayList;
import java.util.Date;

import app.user.UserSummary;
import attendee.AttendeeId;
import search.SearchEntity;

public final class AppointmentDetail {
    public int appointmentId;
    public Date createdOn;
    public Date lastModifiedOn;
    public ArrayList<SearchEntity> attachments;
    public String readOnlyMode;
    public String readOnlyMessage;
    public String subject;
    public String location;
    public AppointmentType appointmentType;
    public Date startTime;
    public Date endTime;
    public boolean allDay;
    public boolean noTime;
    public UserSummary createdBy;
    public UserSummary lastModifiedBy;
    public UserSummary organizer;
    public ArrayList<Attendee> attendees;
    public String description;

    /**
     * Non-static inner class, so each Attendee instance is tied to an enclosing AppointmentDetail.
     */
    public final class Attendee {
        public int appointmentAttendeeId;
        public String type;
        public AttendeeId attendeeId;
        public String informalDisplayName;
        public String formalDisplayName;
    }
}
