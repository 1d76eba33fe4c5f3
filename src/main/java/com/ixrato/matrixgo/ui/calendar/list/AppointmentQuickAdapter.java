package com.ixrato.matrixgo.ui.calendar.list;

import app.calendar.AppointmentListItem;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import spans.AppointmentSpanSizeLookup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.BR;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.api.calendar.Appointment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Mixes day headers (type 1) with appointment rows (type 2). Row views carry their binding in a
 * view tag set by getItemView.
 */
public class AppointmentQuickAdapter extends BaseMultiItemQuickAdapter<AppointmentListItem, AppointmentQuickAdapter.AppointmentViewHolder> {

    public final SimpleDateFormat timeFormat;
    public final int highlightColor;

    public AppointmentQuickAdapter(int highlightColor) {
        super(null);

        addItemType(1, R.layout.appointment_header_item);
        addItemType(2, R.layout.appointment_list_content);

        // Locale.US keeps the AM/PM marker in English.
        this.timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        this.highlightColor = highlightColor;
    }

    @Override
    public final void convert(AppointmentViewHolder helper, AppointmentListItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                // section header
                helper.setText(R.id.appt_section_header, item.header);
                // Today's header uses highlightColor. All other headers are opaque black.
                helper.setTextColor(R.id.appt_section_header, item.isToday ? highlightColor : Color.BLACK);
                break;

            case 2:
                // appointment row, bound through the binding stored in the view tag
                final ViewDataBinding binding = (ViewDataBinding) helper.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);

                binding.setVariable(BR.event, item.t);
                binding.setVariable(BR.dateFormat, timeFormat);
                binding.executePendingBindings();
                break;
        }
    }

    public final void replaceAppointments(ArrayList<Appointment> newAppointments) {
        // An empty current list or an empty new list always means a full replace.
        if (mData == null || mData.isEmpty() || newAppointments.isEmpty()) {
            // no current data or no new data, replace everything
            replaceData(AppointmentListItem.groupByDay(newAppointments));
            return;
        }

        final Appointment newFirst = newAppointments.get(0);
        // A null first entry leaves the current list unchanged.
        if (newFirst == null) {
            return;
        }

        // find the first appointment in list that isn't a header
        Appointment oldFirst = null;
        for (AppointmentListItem old : mData) {
            if (!old.isHeader) {
                oldFirst = old.t;
                break;
            }
        }

        // if the new list has an item before the old first item, only the
        // leading part of the new list is added
        if (oldFirst != null && newFirst.startTime.before(oldFirst.startTime)) {

            // the leading items beyond the size of the existing list are prepended
            final ArrayList<AppointmentListItem> newList = AppointmentListItem.groupByDay(newAppointments);
            final int startIndex = 0;
            final int endIndex = indexOf(newList, oldFirst);
            // Current rows are kept only when the new list shows them unchanged after the new ones.
            if (endIndex < 0 || !startsWith(newList.subList(endIndex, newList.size()))) {
                replaceData(newList);
                return;
            }
            final List<AppointmentListItem> update = newList.subList(startIndex, endIndex);

            // check to see if the first header needs to be removed
            AppointmentListItem updateHead = null;
            for (int i = update.size() - 1; i >= 0; i--) {
                AppointmentListItem item = update.get(i);
                if (item.isHeader) {
                    updateHead = item;
                    break;
                }
            }

            // get current header
            AppointmentListItem currentHead = null;
            for (AppointmentListItem old : mData) {
                if (old.isHeader) {
                    currentHead = old;
                    break;
                }
            }

            // If the last header in the update is the same day as the current first header,
            // removing index 0 keeps only one header for that day. This relies on the current list
            // starting with a header.
            if (currentHead.header.equals(updateHead.header)) {
                // current header is the same as the update head, the update list will contain
                // a duplicate header so remove the first one
                remove(0);
            }

            // Inserted at position 0 after any removal, so the prepended block comes before the
            // remaining items.
            addData(0, update);

        } else {
            // When the new list does not start earlier, everything is regrouped and replaced.
            replaceData(AppointmentListItem.groupByDay(newAppointments));
        }
    }

    // The row of the given appointment, or -1.
    private static int indexOf(List<AppointmentListItem> items, Appointment appointment) {
        for (int i = 0; i < items.size(); i++) {
            final Appointment t = items.get(i).t;
            if (t != null && t.appointmentId == appointment.appointmentId) {
                return i;
            }
        }
        return -1;
    }

    // Whether the current rows from the first appointment on are the given rows (as far as both go).
    private boolean startsWith(List<AppointmentListItem> rows) {
        for (int i = 0; i < rows.size() && i + 1 < mData.size(); i++) {
            final AppointmentListItem row = rows.get(i);
            final AppointmentListItem current = mData.get(i + 1);
            if (row.isHeader ? !row.header.equals(current.header) : current.isHeader || !row.t.equals(current.t)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        final ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // Layouts without a binding fall back to plain inflation and get no tag. Case 2 in convert
        // needs a bound layout.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }

        View itemView = binding.getRoot();
        itemView.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return itemView;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup current = manager.getSpanSizeLookup();
            // The previous lookup is handed to AppointmentSpanSizeLookup, so it stays reachable.
            manager.setSpanSizeLookup(new AppointmentSpanSizeLookup(this, manager, current));
        }
    }

    @Override
    public final void onViewAttachedToWindow(AppointmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) params;
            // The flag is true only for header items (type 1).
            staggeredParams.setFullSpan(getItemViewType(holder.getLayoutPosition()) == 1);
        }
    }

    public static class AppointmentViewHolder extends BaseViewHolder {
        public AppointmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
