package app.ui.casedetails;

import androidx.lifecycle.v_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Every type only stops the spinner, never starts it. Types 0 and 1 decide through k1.a_2.i with
 * false; the default ignores null and stops only on an explicit false.
 */
public final class RefreshingObserver implements v_2 {
    public final int type;
    public final SwipeRefreshLayout layout;

    public RefreshingObserver(SwipeRefreshLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void o(Object o) {
        switch (type) {
            case 0:
                if (k1.a_2.i(((Boolean) o), false)) {
                    this.layout.setRefreshing(false);
                }
                return;
            case 1:
                if (k1.a_2.i(((Boolean) o), false)) {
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
