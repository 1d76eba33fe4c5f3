/*
 * Adds animation type, mirroring and inset to the shared indicator spec and checks that the
 * settings fit together.
 */
package progress;

import android.content.Context;
import android.util.AttributeSet;

public final class LinearIndicatorSpec extends IndicatorSpec {
  public int animationType;
  public boolean mirrored;
  public int inset;

  public LinearIndicatorSpec(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
    super(context, attrs, defStyleAttr, defStyle);
  }

  @Override
  public void validateSpec() {
    // Type 0 rejects any positive corner radius and needs at least three colors, so two colors
    // throw IllegalArgumentException; other types pass unchecked.
    if (animationType == 0) {
      if (cornerRadius > 0) {
        throw new IllegalArgumentException(
            "Rounded corners are not supported in contiguous indeterminate animation.");
      }
      if (colors.length < 3) {
        throw new IllegalArgumentException(
            "Contiguous indeterminate animation must be used with 3 or more indicator colors.");
      }
    }
  }
}
