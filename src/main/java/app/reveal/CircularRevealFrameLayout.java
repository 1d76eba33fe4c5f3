package app.reveal;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * A FrameLayout that is also a CircularRevealWidget, so CircularRevealAnimations can cast it to
 * View and animate it.
 */
public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealWidget {
    @Override // app.reveal.CircularRevealWidget
    public final void endReveal() {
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
    public final void startReveal() {
        throw null;
    }

    protected CircularRevealFrameLayout() {
        super(null);
    }
}
