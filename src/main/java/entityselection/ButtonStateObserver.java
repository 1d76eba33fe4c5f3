package entityselection;

import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Shows the button while the observed flag is true and hides it otherwise.
 */
public final class ButtonStateObserver implements Observer<Boolean> {
    public final FloatingActionButton button;
    public final int type;

    public ButtonStateObserver(FloatingActionButton button, int type) {
        this.button = button;
        this.type = type;
    }

    @Override
    public void onChanged(Boolean visible) {
        if (visible != null && visible) {
            button.show();
        } else {
            button.hide();
        }
    }
}
