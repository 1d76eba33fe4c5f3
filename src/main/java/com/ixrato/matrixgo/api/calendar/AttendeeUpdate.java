/*
 * One attendee change: the attendee id, the action to apply and the attendee type.
 */
package com.ixrato.matrixgo.api.calendar;

public final class AttendeeUpdate {
    private final int id;
    private final String action;
    private final String type;

    public AttendeeUpdate(int id, String action, String type) {
        this.id = id;
        this.action = action;
        this.type = type;
    }
}
