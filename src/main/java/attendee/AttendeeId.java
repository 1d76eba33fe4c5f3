package attendee;

import java.util.Objects;

/**
 * Who an attendee is on the server: a type ("User", "Contact", ...) and the id within it.
 */
public final class AttendeeId {
    public final String type;
    public final int id;

    public AttendeeId(String type, int id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AttendeeId)) {
            return false;
        }
        AttendeeId that = (AttendeeId) other;
        return id == that.id && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }
}
