/*
 * Drives a repeating 1800 ms animation whose fraction, set through fractionProperty, becomes four
 * clamped progress values stored in the inherited bounds array, one per segment, each with its own
 * interpolator, offset and duration. startAnimator builds the ObjectAnimator once, resets the
 * colors and then starts it. Each frame may refill the shared colors array when a restart is
 * requested, and always invalidates the drawable. Stopping is either immediate or, while the
 * drawable is visible, deferred to the end of the current cycle.
 */
package progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Property;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.Arrays;

public final class CircularIndeterminateAnimator extends AnimationDelegate {
  /**
   * Segment i starts SEGMENT_OFFSETS[i] ms into the cycle and runs SEGMENT_DURATIONS[i] ms; all
   * four end by 1800 ms (1267+533=1800, 1000+567=1567, 333+850=1183, 0+750=750).
   */
  public static final int[] SEGMENT_DURATIONS = {533, 567, 850, 750};
  public static final int[] SEGMENT_OFFSETS = {1267, 1000, 333, 0};

  public ObjectAnimator animator;

  public final LinearIndicatorSpec spec;
  public final Interpolator[] interpolators;
  public AnimatedDrawable.AnimationCallback animationCallback = null;

  /**
   * Last value set through fractionProperty, from 0 to 1 over one 1800 ms cycle.
   */
  public float fraction;
  public boolean requestRestartAtNextCycle;
  public int requestedSegmentIndex = 0;

  // Set when the animator should stop after the current cycle while the drawable is visible.
  public boolean needToStopAnimator;

  public CircularIndeterminateAnimator(Context context, LinearIndicatorSpec spec) {
    super(2);
    this.spec = spec;
    // One interpolator per segment, in the same order as the two tables above.
    interpolators =
        new Interpolator[] {
            AnimationUtils.loadInterpolator(context, 2130837513),
            AnimationUtils.loadInterpolator(context, 2130837514),
            AnimationUtils.loadInterpolator(context, 2130837515),
            AnimationUtils.loadInterpolator(context, 2130837516)
        };
  }

  @Override
  public void cancelAnimatorImmediately() {
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  public void registerAnimatorsCompleteCallback(@NonNull AnimatedDrawable.AnimationCallback animationCallback) {
    this.animationCallback = animationCallback;
  }

  @Override
  public void unregisterAnimatorsCompleteCallback() {
    animationCallback = null;
  }

  @Override
  public void requestCancelAnimatorAfterCurrentCycle() {
    // When visible, setRepeatCount(0) makes the running cycle the last one instead of stopping
    // abruptly; animator must already exist, as startAnimator creates it.
    if (((IndeterminateDrawable) drawable).isVisible()) {
      needToStopAnimator = true;
      animator.setRepeatCount(0);
    } else {
      cancelAnimatorImmediately();
    }
  }

  @Override
  public void startAnimator() {
    if (animator == null) {
      animator = ObjectAnimator.ofFloat(this, fractionProperty, 0, 1);
      animator.setDuration(1800L);
      animator.setInterpolator(null);
      animator.setRepeatCount(ObjectAnimator.INFINITE);
      animator.addListener(new D1.a_2(3, this));
    }

    // Each start begins again from spec color 0, passed through f2.a_2.d with the drawable's
    // background color, for both color slots.
    requestedSegmentIndex = 0;
    int color = f2.a_2.d(spec.colors[0], ((IndeterminateDrawable) drawable).backgroundColor);
    int[] colors = (int[]) this.colors;
    colors[0] = colors[1] = color;
    animator.start();
  }

  /**
   * Same color reset as startAnimator, without touching the animator.
   */
  @Override
  public void invalidateSpecValues() {
    requestedSegmentIndex = 0;
    int color = f2.a_2.d(spec.colors[0], ((IndeterminateDrawable) drawable).backgroundColor);
    int[] colors = (int[]) this.colors;
    colors[0] = colors[1] = color;
  }

  public static final Property<CircularIndeterminateAnimator, Float> fractionProperty =
      new Property<CircularIndeterminateAnimator, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(CircularIndeterminateAnimator animator) {
          return animator.fraction;
        }

        @Override
        public void set(CircularIndeterminateAnimator animator, Float animationFraction) {
          animator.fraction = animationFraction;

          // Update the properties of the segments corresponding to this animationFraction.
          int time = (int) (animationFraction * 1800.0f);
          for (int i = 0; i < 4; i++) {
            float animationProgress =
                (float) (time - SEGMENT_OFFSETS[i]) / SEGMENT_DURATIONS[i];
            float progress =
                Math.max(0, Math.min(1, animator.interpolators[i].getInterpolation(animationProgress)));
            ((float[]) animator.bounds)[i] = progress;
          }

          // On a requested restart every color slot is refilled from spec color
          // requestedSegmentIndex, and clearing the flag limits this to one frame.
          if (animator.requestRestartAtNextCycle) {
            @ColorInt var backgroundColor = f2.a_2.d(animator.spec.colors[animator.requestedSegmentIndex], ((IndeterminateDrawable) animator.drawable).backgroundColor);
            int[] colors = (int[]) animator.colors;
            Arrays.fill(colors, backgroundColor);
            animator.requestRestartAtNextCycle = false;
          }

          ((IndeterminateDrawable) animator.drawable).invalidateSelf();
        }
      };
}
