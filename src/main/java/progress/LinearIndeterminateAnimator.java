package progress;

import android.animation.ObjectAnimator;
import android.util.Property;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Runs a 333 ms cycle forever, splitting the whole bar into three contiguous colored segments.
 * Their boundaries are stored in bounds and their colors in colors.
 */
public final class LinearIndeterminateAnimator extends AnimationDelegate {
  public ObjectAnimator animator;
  public final LinearIndicatorSpec spec;
  public final h0.a_2 interpolator;
  public float fraction;
  public boolean requestRestartAtNextCycle;
  // The index of segment that will be used next when restarting during indeterminate animation.
  public int requestedSegmentIndex = 1;

  public LinearIndeterminateAnimator(LinearIndicatorSpec spec) {
    super(3);
    this.spec = spec;
    interpolator = new h0.a_2();
  }

  @Override
  public void invalidateSpecValues() {
    requestRestartAtNextCycle = true;
    requestedSegmentIndex = 1;
    int color = f2.a_2.d(spec.colors[0], ((IndeterminateDrawable) drawable).backgroundColor);
    // Every segment gets the first spec color, so the bar starts out uniform.
    Arrays.fill((int[]) colors, color);
  }

  @Override
  public void cancelAnimatorImmediately() {
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  public void registerAnimatorsCompleteCallback(@NonNull AnimatedDrawable.AnimationCallback animationCallback) {
    // Does not need the callback in LinearIndeterminateAnimator.
  }

  @Override
  public void unregisterAnimatorsCompleteCallback() {
    // Does not need the callback in LinearIndeterminateAnimator.
  }

  @Override
  public void requestCancelAnimatorAfterCurrentCycle() {
    // we let linear animation run forever and do not stop animation.
  }

  @Override
  public void startAnimator() {
    if (animator == null) {
      animator = ObjectAnimator.ofFloat(this, fractionProperty, 0, 1);
      // The same 333 ms is used in the property setter to turn the fraction into milliseconds.
      animator.setDuration(333L);
      animator.setInterpolator(null);
      animator.setRepeatCount(ObjectAnimator.INFINITE);
      animator.addListener(new D1.a_2(2, this));
    }
    requestRestartAtNextCycle = true;
    requestedSegmentIndex = 1;
    int color = f2.a_2.d(spec.colors[0], ((IndeterminateDrawable) drawable).backgroundColor);
    Arrays.fill((int[]) colors, color);
    animator.start();
  }

  public static final Property<LinearIndeterminateAnimator, Float> fractionProperty =
      new Property<LinearIndeterminateAnimator, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(LinearIndeterminateAnimator animator) {
          return animator.fraction;
        }

        @Override
        public void set(LinearIndeterminateAnimator animator, Float animationFraction) {
          animator.fraction = animationFraction;

          // Update the properties of the segment corresponding to this animationFraction.
          int time = (int) (animator.fraction * 333.0f);
          float[] fractions = (float[]) animator.bounds;
          // Index 0 and index 5 pin the outer edges to the bar ends. The paired middle values make
          // the segments meet with no gap.
          fractions[0] = 0;
          fractions[1] =
              fractions[2] =
                  animator.interpolator.getInterpolation(
                      (float) (time) / 667);
          fractions[3] =
              fractions[4] =
                  animator.interpolator.getInterpolation(
                      (float) (time) / 667 + 0.49925038f);
          fractions[5] = 1;

          // Colors shift only once per request, then the flag clears. They do not shift while the
          // second boundary sits at the end.
          if (animator.requestRestartAtNextCycle && fractions[4] < 1) {
            // If the animation is restarting during the INDETERMINATE animation, update the colors
            // that will be used for the next animation cycle.
            int[] colors = (int[]) animator.colors;
            // Shifting starts from the last slot so each color is copied before it is overwritten.
            colors[2] = colors[1];
            colors[1] = colors[0];
            colors[0] =
                f2.a_2.d(
                    animator.spec.colors[animator.requestedSegmentIndex],
                    ((IndeterminateDrawable) animator.drawable).backgroundColor);
            animator.requestRestartAtNextCycle = false;
          }

          ((IndeterminateDrawable) animator.drawable).invalidateSelf();
        }
      };
}
