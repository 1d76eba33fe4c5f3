/*
 * Pushes each animated float from a ValueAnimator into the shape state held by the bottom sheet
 * behavior and redraws the shape when the value changes.
 */
package app.ui.bottomsheet;

import Z1.f_2;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimatorUpdateListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must run over floats; any other value type throws ClassCastException here.
        float floatValue = ((Float) animator.getAnimatedValue());
        f_2 materialShape = behavior.i;
        // With no shape object on the behavior, the frame is skipped.
        if (materialShape != null) {
            f_2.b_2 state = materialShape.a;
            // An equal value leaves the flag and the invalidation untouched, so a repeated frame
            // causes no redraw.
            if (state.i != floatValue) {
                state.i = floatValue;
                materialShape.e = true;
                materialShape.invalidateSelf();
            }
        }
    }
}
