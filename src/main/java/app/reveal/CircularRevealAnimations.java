/*
 * Builds a circular reveal that grows or shrinks a CircularRevealWidget from its current reveal
 * radius to endRadius around a fixed center. It pairs the widget's own RevealInfo property
 * animation with the platform clip reveal and plays both together.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class CircularRevealAnimations {
    public static AnimatorSet createRevealAnimator(CircularRevealWidget circularRevealWidget, float centerX, float centerY, float endRadius) {
        ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(circularRevealWidget, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));
        CircularRevealWidget.RevealInfo revealInfo = circularRevealWidget.getRevealInfo();
        // The current RevealInfo supplies the start radius, so without it there is no starting
        // circle and the method throws instead. The center is truncated to whole pixels for the
        // platform reveal, so 10.7 becomes 10.
        if (revealInfo != null) {
            float startRadius = revealInfo.radius;
            Animator circularReveal = ViewAnimationUtils.createCircularReveal((View) circularRevealWidget, (int) centerX, (int) centerY, startRadius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(revealInfoAnimator, circularReveal);
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
}
