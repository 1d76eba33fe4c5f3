/*
 * Draws one glyph string as an icon with a fixed intrinsic size. The given Paint supplies font,
 * size, colour and alignment, and alpha or colour filter changes are applied to that same Paint.
 * The owner is used only to reach the activity's display metrics for the vertical offset.
 */
package app.ui.casedetails;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class FontIconDrawable extends Drawable {
    /**
     * Height and width come from the caller; MenuPopulateObserver passes the font line spacing and
     * the measured glyph width.
     */
    public final int height;
    public final Paint paint;
    public final MenuPopulateObserver owner;
    public final String text;
    public final int width;

    public FontIconDrawable(MenuPopulateObserver owner, String text, Paint paint, int width, int height) {
        this.owner = owner;
        this.text = text;
        this.paint = paint;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        String text = this.text;
        int length = text.length();
        // X is the bounds centre, so the glyph is only centred when the Paint uses center
        // alignment, as MenuPopulateObserver sets it.
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // drawText treats y as the baseline, so the baseline sits 7.5sp below the centre; at
        // density 2 and font scale 1 that is 15 px below centerY.
        canvas.drawText(text, 0, length, centerX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7.5F, owner.activity.getResources().getDisplayMetrics()) + centerY, paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        return height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return width;
    }

    @Override
    public final int getOpacity() {
        // TRANSLUCENT because only the glyph pixels are painted and the rest of the bounds stays
        // clear.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha and colour filter change the Paint passed in, so they affect every later draw with
        // it.
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }
}
