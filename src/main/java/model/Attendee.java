/*
 * Copies an appointment attendee into a parcelable value. When parcelled, its AttendeeId is
 * flattened into a type string and an int.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrato.matrixgo.api.calendar.AppointmentDetail;

import java.util.Objects;

import attendee.AttendeeId;

/**
 * One attendee of an appointment, as listed, picked and passed between the editor screens. Two
 * attendees are the same when their attendee ids are.
 */
public final class Attendee implements Parcelable {
    public final String type;
    public final AttendeeId attendeeId;
    public final String informalDisplayName;
    public final String formalDisplayName;

    public Attendee(AppointmentDetail.Attendee attendee) {
        this.type = attendee.type;
        this.attendeeId = attendee.attendeeId;
        this.informalDisplayName = attendee.informalDisplayName;
        this.formalDisplayName = attendee.formalDisplayName;
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, attendee id type, attendee id number,
     * informal name, formal name. A change to one must be matched in the other.
     */
    public Attendee(Parcel parcel) {
        this.type = parcel.readString();
        this.attendeeId = new AttendeeId(parcel.readString(), parcel.readInt());
        this.informalDisplayName = parcel.readString();
        this.formalDisplayName = parcel.readString();
    }

    @Override
    public boolean equals(Object other) {
        // Only the attendee id counts, so the same person with different display names is equal.
        // hashCode uses the same id to stay consistent.
        return other instanceof Attendee && Objects.equals(attendeeId, ((Attendee) other).attendeeId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(attendeeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // attendeeId is dereferenced here, so it must be non-null for the attendee to be
        // parcelled.
        dest.writeString(attendeeId.type);
        dest.writeInt(attendeeId.id);
        dest.writeString(informalDisplayName);
        dest.writeString(formalDisplayName);
    }

    public static final Parcelable.Creator<Attendee> CREATOR = new Parcelable.Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel parcel) {
            return new Attendee(parcel);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };
}
