/*
 * Opens the detail screen for a tapped appointment row and logs an analytics event that depends on
 * the host screen. Header rows are ignored, and the detail screen receives only the appointment
 * id.
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrato.matrixgo.api.calendar.Appointment;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.calendar.list.AppointmentQuickAdapter;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;

import app.bridge.MultiCallback;

public final class AppointmentClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final AppointmentsFragment fragment;

    public AppointmentClickListener(AppointmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // This assumes the adapter is an AppointmentQuickAdapter whose data holds
        // AppointmentListItem rows. For an appointment row, t is that row's appointment.
        final Appointment appointment = ((AppointmentListItem) ((AppointmentQuickAdapter) adapter).getData().get(position)).t;

        // Header rows are built without an appointment, so t is null here and the tap does
        // nothing.
        if (appointment == null) {
            return;
        }

        final Context context = fragment.getContext();

        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra("appointment_id", appointment.appointmentId);

        // The event name depends on whether fragment.requireActivity() is a CaseDetailsActivity.
        if (fragment.requireActivity() instanceof CaseDetailsActivity) {
            MultiCallback.analytics.logEvent("view_matter_appointment", null);
        } else {
            MultiCallback.analytics.logEvent("view_my_appointment", null);
        }

        // Token 2 marks the detail launch. The editor launch in NewAppointmentClickListener uses
        // 1.
        fragment.startActivityWithToken(2, intent);
    }
}
