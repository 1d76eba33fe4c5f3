package app.theme;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttributes
{
    public final float density;
    public final boolean enabled;
    public final int attrOne;
    public final int attrTwo;

    public ThemeAttributes(Context context)
    {
        TypedValue tv_isModernTheme = MaterialAttributes.resolve(context, 2130968878);

        // Enabled only when the attribute resolves to a boolean with a nonzero value; a missing or
        // non-boolean attribute gives false.
        this.enabled = tv_isModernTheme != null && tv_isModernTheme.type == TypedValue.TYPE_INT_BOOLEAN && tv_isModernTheme.data != 0;
        TypedValue attr1 = MaterialAttributes.resolve(context, 2130968877);
        // An unresolved attribute falls back to 0, and the data word is kept without checking its
        // type.
        this.attrOne = attr1 != null ? attr1.data : 0;

        TypedValue attr2 = MaterialAttributes.resolve(context, 2130968782);
        this.attrTwo = attr2 != null ? attr2.data : 0;

        float density = context.getResources().getDisplayMetrics().density;

        this.density = density;
    }
}
