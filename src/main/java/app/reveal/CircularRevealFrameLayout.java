/*
 * A FrameLayout that implements the CircularRevealWidget contract. Its actualDraw and
 * actualIsOpaque hooks give the reveal code direct access to the plain FrameLayout drawing and
 * opacity.
 */
package app.reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealWidget {
    @Override // app.reveal.CircularRevealWidget
    public final void destroyCircularRevealCache() {
        throw null;
    }

    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override // app.reveal.CircularRevealWidget
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Override // app.reveal.CircularRevealWidget
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        throw null;
    }

    @Override // app.reveal.CircularRevealWidget
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        throw null;
    }

    @Override // app.reveal.CircularRevealWidget
    public void setCircularRevealScrimColor(int color) {
        throw null;
    }

    @Override // app.reveal.CircularRevealWidget
    public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
        throw null;
    }

    @Override // app.reveal.CircularRevealWidget
    public final void buildCircularRevealCache() {
        throw null;
    }

    /**
     * Goes straight to FrameLayout's draw through super, so the hook draws the children with
     * FrameLayout's own logic.
     */
    @Override
    public void actualDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean actualIsOpaque() {
        // Reports FrameLayout's own opacity through the hook.
        return super.isOpaque();
    }

    /**
     * Passes a null Context to FrameLayout. The constructor is protected, so only subclasses or
     * classes in the same package can create instances.
     */
    protected CircularRevealFrameLayout() {
        super(null);
    }
}
