package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public final class RippleStateUtils
{
    /**
     * State set for the pressed state.
     */
    public static final int[] PRESSED_STATE_SET = { android.R.attr.state_pressed };

    /**
     * State set for the selected and pressed state.
     */
    public static final int[] SELECTED_PRESSED_STATE_SET = {
        android.R.attr.state_selected,
        android.R.attr.state_pressed
    };

    /**
     * State set for the selected state.
     */
    public static final int[] SELECTED_STATE_SET = { android.R.attr.state_selected };

    /**
     * State set for the enabled and pressed state.
     */
    public static final int[] ENABLED_PRESSED_STATE_SET = {
        android.R.attr.state_enabled,
        android.R.attr.state_pressed
    };

    /**
     * {@code java.lang.String} tag.
     */
    public static final String TAG = RippleStateUtils.class.getSimpleName();

    /**
     * <pre>
     * Function sanitize
     * @param cs a possibly-null {@code ColorStateList} to sanitize, if this is {@code null} return a default sanitized color.
     * Return a {@code ColorStateList} either an unaltered {@code ColorStateList} or a sanitized ColorStateList that contains an invisible color. Defaults to transparent color state list if null passed in.
     */
    public static ColorStateList sanitize(final ColorStateList cs)
    {
        ColorStateList returning;
        if(cs != null)
        {
            // The transparency check runs only on API 27 and below; newer versions return cs
            // without looking at it.
            if(Build.VERSION.SDK_INT <= 27)
            {
                // The default color is used to finish ripple animations. A default with alpha 0
                // plus a visible pressed color logs a warning. For example, default 0x00000000
                // with pressed 0x80FF0000 warns, but pressed 0x00FF0000 does not.
                final int alpha = Color.alpha(cs.getDefaultColor());
                if(alpha == 0)
                {
                    // Fallback 0 means a list with no match for enabled plus pressed counts as
                    // transparent, so no warning is logged.
                    final int activeAlpha = Color.alpha(cs.getColorForState(ENABLED_PRESSED_STATE_SET, 0));
                    if(activeAlpha != 0)
                    {
                        Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
                    }
                }
            }
            // The input is returned unchanged even when a warning was logged.
            returning = cs;
        }
        else
        {
            // A null input becomes a single fully transparent color that applies to every state.
            returning = ColorStateList.valueOf(0);
        }
        return returning;
    }

    /**
     * <pre>
     * Function containsEnabledAndActive
     * @param ss The state set to check.
     * Return {@code true} if the given state set contains android.R.attr.state_enabled and one of the active states, i.e. android.R.attr.state_focused, android.R.attr.state_pressed, android.R.attr.state_hovered. And {@code false} otherwise.
     */
    public static boolean containsEnabledAndActive(final int[] ss)
    {
        boolean hasEnabled = false;
        boolean hasActive = false;
        // Order and duplicates in ss do not matter, and an empty array yields false. A null ss
        // throws NullPointerException.
        for(final int s : ss)
        {
            if(s == android.R.attr.state_enabled)
            {
                hasEnabled = true;
            }
            else if(s == android.R.attr.state_focused || s == android.R.attr.state_pressed || s == android.R.attr.state_hovered)
            {
                hasActive = true;
            }
        }
        boolean returning;
        if(hasEnabled && hasActive)
        {
            returning = true;
        }
        else
        {
            returning = false;
        }
        return returning;
    }
}
