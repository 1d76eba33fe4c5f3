package spans;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixrato.matrixgo.ui.calendar.list.AppointmentQuickAdapter;

/**
 * In a grid, day headers take the whole row; other rows keep the span the previous lookup gave.
 */
public final class AppointmentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final AppointmentQuickAdapter adapter;
    private final GridLayoutManager manager;
    private final GridLayoutManager.SpanSizeLookup previous;

    public AppointmentSpanSizeLookup(AppointmentQuickAdapter adapter, GridLayoutManager manager, GridLayoutManager.SpanSizeLookup previous) {
        this.adapter = adapter;
        this.manager = manager;
        this.previous = previous;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.getItemViewType(position) == 1) {
            return manager.getSpanCount();
        }
        return previous != null ? previous.getSpanSize(position) : 1;
    }
}
