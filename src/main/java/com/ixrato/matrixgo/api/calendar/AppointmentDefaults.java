/*
 * Holds default subject, location and organizer values tied to an entity.
 */
package com.ixrato.matrixgo.api.calendar;

public final class AppointmentDefaults {
    private int entityId;
    public String defaultSubject;
    public String defaultLocation;
    public Integer defaultOrganizerId;
    private String entityType;
}
