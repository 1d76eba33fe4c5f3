package app.ui.bottomsheet;

import P.f_2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetItemClickListener implements f_2 {
    public final BottomSheetBehavior behavior;
    public final int position;

    public SheetItemClickListener(BottomSheetBehavior behavior, int position) {
        this.behavior = behavior;
        this.position = position;
    }

    @Override
    public final boolean a(View view) {
        behavior.z(position);
        return true;
    }
}
