package app.calendar.focus;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * For fields that open a picker instead of taking typed text: gaining focus counts as a click, so
 * one tap opens the picker. Focus restored while the screen is not resumed opens nothing.
 */
public final class ResumedFocusClickListener implements View.OnFocusChangeListener {
    public final LifecycleOwner owner;

    public ResumedFocusClickListener(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            view.performClick();
        }
    }
}
