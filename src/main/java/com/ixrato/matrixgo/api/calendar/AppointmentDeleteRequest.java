/*
 * Payload naming the single appointment to delete by its id.
 */
package com.ixrato.matrixgo.api.calendar;

public final class AppointmentDeleteRequest {

    private final int appointmentId;

    public AppointmentDeleteRequest(int appointmentId) {
        this.appointmentId = appointmentId;
    }
}
