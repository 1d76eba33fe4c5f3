/*
 * A holder for one mutable, publicly assigned list of Attendee objects.
 */
package attendees;

import java.util.ArrayList;

import model.Attendee;

public final class AttendeeSearchResults {
    public ArrayList<Attendee> attendeeResults;
}
