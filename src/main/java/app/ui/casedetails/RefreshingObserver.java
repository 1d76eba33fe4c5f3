package app.ui.casedetails;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Every type only stops the spinner, never starts it. Types 0 and 1 decide by comparing the value with
 * false; the default ignores null and stops only on an explicit false.
 */
public final class RefreshingObserver implements Observer {
    public final int type;
    public final SwipeRefreshLayout layout;

    public RefreshingObserver(SwipeRefreshLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0:
                if (Boolean.FALSE.equals(o)) {
                    this.layout.setRefreshing(false);
                }
                return;
            case 1:
                if (Boolean.FALSE.equals(o)) {
                    this.layout.setRefreshing(false);
                }
                return;
            default:
                Boolean refreshing = (Boolean) o;
                if (refreshing != null && !refreshing) {
                    this.layout.setRefreshing(false);
                }
                return;
        }
    }
}
