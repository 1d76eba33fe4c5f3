/*
 * Accessibility command that moves the bottom sheet to a state value fixed when the command is
 * built.
 */
package app.ui.bottomsheet;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetItemClickListener implements AccessibilityViewCommand {
    public final BottomSheetBehavior behavior;
    /**
     * Passed unchanged to setState, so it must be a BottomSheetBehavior state value rather than a
     * list index.
     */
    public final int position;

    public SheetItemClickListener(BottomSheetBehavior behavior, int position) {
        this.behavior = behavior;
        this.position = position;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        behavior.setState(position);
        // The action is always reported as handled.
        return true;
    }
}
