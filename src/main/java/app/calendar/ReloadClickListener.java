/*
 * Rerequests appointments when the error view's Reload button is tapped, going through the
 * observer that created it.
 */
package app.calendar;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final AppointmentStateObserver observer;

    public ReloadClickListener(AppointmentStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(View view) {
        observer.viewModel.reload();
    }
}
