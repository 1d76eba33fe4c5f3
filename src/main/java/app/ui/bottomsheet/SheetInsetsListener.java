/*
 * Stores the bottom inset from each insets pass in the behavior's j field and then calls its H
 * method, returning the insets as received.
 */
package app.ui.bottomsheet;

import O.K_2;

import S1.p_2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetInsetsListener implements p_2.b_2 {
    public final BottomSheetBehavior behavior;

    public SheetInsetsListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final K_2 a(View view, K_2 insets, p_2.c_2 padding) {
        // Only the bottom value is kept; the padding argument is not used.
        int bottomInset = insets.a.f().d;
        BottomSheetBehavior behavior = this.behavior;
        behavior.j = bottomInset;
        behavior.H();
        return insets;
    }
}
