package appointmenttype;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ixrato.matrixgo.api.calendar.AppointmentType;

/**
 * One row of the appointment type picker: a group header or a type.
 */
public final class AppointmentTypeItem extends SectionEntity<AppointmentType> {
    public final boolean selected;

    public AppointmentTypeItem(String groupName) {
        super(true, groupName);
        this.selected = false;
    }

    public AppointmentTypeItem(AppointmentType type, boolean selected) {
        super(type);
        this.selected = selected;
    }
}
