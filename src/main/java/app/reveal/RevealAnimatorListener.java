/*
 * Ties a circular reveal animation to the reveal widget's drawing cache: the cache is built when
 * the animation starts and destroyed when it ends.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The widget whose cache is built and destroyed, set once in the constructor.
     */
    public final CircularRevealWidget revealWidget;

    public RevealAnimatorListener(CircularRevealWidget circularRevealWidget) {
        this.revealWidget = circularRevealWidget;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.revealWidget.destroyCircularRevealCache();
        throw null;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.revealWidget.buildCircularRevealCache();
        throw null;
    }
}
