/*
 * Reads a few theme attribute values and the display density from a context once, when it is
 * constructed.
 */
package app.theme;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttributes
{
    public final float density;
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int colorSurface;

    public ThemeAttributes(Context context)
    {
        TypedValue overlayEnabled = MaterialAttributes.resolve(context, 2130968878);

        // True only when the attribute resolves to a boolean type with nonzero data; any other
        // type gives false.
        this.elevationOverlayEnabled = overlayEnabled != null && overlayEnabled.type == TypedValue.TYPE_INT_BOOLEAN && overlayEnabled.data != 0;
        TypedValue overlayColor = MaterialAttributes.resolve(context, 2130968877);
        // An attribute that does not resolve falls back to 0.
        this.elevationOverlayColor = overlayColor != null ? overlayColor.data : 0;

        TypedValue surface = MaterialAttributes.resolve(context, 2130968782);
        this.colorSurface = surface != null ? surface.data : 0;

        float density = context.getResources().getDisplayMetrics().density;

        this.density = density;
    }
}
