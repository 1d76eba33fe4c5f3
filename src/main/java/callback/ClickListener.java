package callback;

import android.view.View;

/**
 * Click listener a binding installs on a row; it calls back into the binding, which reads its
 * variables at click time.
 */
public final class ClickListener implements View.OnClickListener {
    final Listener listener;

    public ClickListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick();
    }

    public interface Listener {
        void onClick();
    }
}
