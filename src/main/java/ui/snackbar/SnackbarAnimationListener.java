/*
 * Animation listener tied to one BaseTransientBottomBar, where mode selects what happens. On
 * start, mode 2 fades the bar's content-layout views in, mode 3 fades them out, and other modes do
 * nothing. On end, modes 0 and 2 call bar.d(); modes 1 and 3, and any other value through the
 * default, call bar.c().
 */
package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarAnimationListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    /**
     * Selects the branch in both callbacks. Values 0 to 3 have their own cases.
     */
    public final int mode;

    public SnackbarAnimationListener(BaseTransientBottomBar baseTransientBottomBar, int mode) {
        this.mode = mode;
        this.bar = baseTransientBottomBar;
    }

    public SnackbarAnimationListener(BaseTransientBottomBar baseTransientBottomBar, int index, int mode) {
        this.mode = mode;
        this.bar = baseTransientBottomBar;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The default catches every mode outside 0 to 2, so mode 3 and unexpected values both end
        // in bar.c().
        switch (this.mode) {
            case 0:
                this.bar.d();
                return;
            case 1:
                this.bar.c();
                return;
            case 2:
                this.bar.d();
                return;
            default:
                this.bar.c();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 2:
                // The content layout's view a starts fully transparent and reaches alpha 1 over
                // 180 ms after a 70 ms delay, so the fade is done 250 ms after start.
                SnackbarContentLayout snackbarContentLayout = this.bar.d;
                snackbarContentLayout.a.setAlpha(0.0f);
                ViewPropertyAnimator duration = snackbarContentLayout.a.animate().alpha(1.0f).setDuration(180L);
                long fadeInDelay = 70;
                duration.setStartDelay(fadeInDelay).start();
                // A getVisibility() of 0 is View.VISIBLE. View b is faded in on the same timing
                // only when it is showing, so a hidden view's alpha is left alone.
                if (snackbarContentLayout.b.getVisibility() == 0) {
                    snackbarContentLayout.b.setAlpha(0.0f);
                    snackbarContentLayout.b.animate().alpha(1.0f).setDuration(180L).setStartDelay(fadeInDelay).start();
                    return;
                }
                return;
            case 3:
                SnackbarContentLayout snackbarContentLayout2 = this.bar.d;
                // The reverse of mode 2: alpha is forced to 1, then faded to 0 over 180 ms
                // starting at once, since the delay is 0.
                snackbarContentLayout2.a.setAlpha(1.0f);
                ViewPropertyAnimator duration2 = snackbarContentLayout2.a.animate().alpha(0.0f).setDuration(180L);
                long fadeOutDelay = 0;
                duration2.setStartDelay(fadeOutDelay).start();
                if (snackbarContentLayout2.b.getVisibility() == 0) {
                    snackbarContentLayout2.b.setAlpha(1.0f);
                    snackbarContentLayout2.b.animate().alpha(0.0f).setDuration(180L).setStartDelay(fadeOutDelay).start();
                    return;
                }
                return;
            default:
                // AnimatorListenerAdapter's start callback does nothing, so other modes only react
                // at the end.
                super.onAnimationStart(animator);
                return;
        }
    }
}
