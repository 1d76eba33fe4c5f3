package progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.ColorInt;

/**
 * Draws a horizontal bar centered on the canvas origin. prepareCanvasAndClipBounds must run before
 * the draw methods, because it sets width, thickness and cornerInset.
 */
public final class LinearIndicatorDrawer extends DrawingDelegate<LinearIndicatorSpec> {
  public float cornerInset;
  public float width = 300f;
  public float thickness;

  public LinearIndicatorDrawer(LinearIndicatorSpec spec) {
    super(spec);
  }

  @Override
  public void prepareCanvasAndClipBounds(Canvas canvas, float trackThicknessFraction) {
    Rect bounds = canvas.getClipBounds();
    // Cached for the draw methods, which need the full bar length after the canvas has been
    // translated.
    width = bounds.width();
    int size = spec.size;

    float totalWidth = bounds.width();
    float totalHeight = bounds.height();

    // Move the canvas so that we can start drawing from the center position.
    canvas.translate(totalWidth / 2, totalHeight / 2 + Math.max(0, (totalHeight - spec.size) / 2));

    // Flip the canvas horizontally if needed.
    if (spec.mirrored) {
      canvas.scale(-1, 1);
    }

    // Flip the canvas vertically if needed.
    if ((drawable.isShowing() && spec.rtlDirection == 1)
        || (drawable.isHiding()
        && spec.ltrDirection == 2)) {
      canvas.scale(1, -1);
    }

    // Only draw the indicator on a range of the whole canvas. The range shrinks if the drawable
    // is changing its visibility.
    if (drawable.isShowing() || drawable.isHiding()) {
      // Moves the thinner bar toward one edge while it shows or hides. For example, size 4 and
      // fraction 0.5 shift it by -1. At fraction 1 there is no shift.
      canvas.translate(0, size * (trackThicknessFraction - 1) / 2f);
    }
    // Limits drawing to a band size pixels tall, centered on the translated origin.
    canvas.clipRect(-totalWidth / 2, -size / 2f, totalWidth / 2, size / 2f);

    // Gets the line thickness and the radius of the rounded corner.
    thickness = size * trackThicknessFraction;
    // The corner radius shrinks in step with the thickness, so the caps keep fitting the bar.
    cornerInset = spec.cornerRadius * trackThicknessFraction;
  }

  @Override
  public void drawMultipleSegments(Canvas canvas, Paint paint, float startFraction, float endFraction,
                                   @ColorInt int color) {
    // A zero-length segment is skipped, otherwise its two corner caps would still be drawn.
    if (startFraction == endFraction) {
      return;
    }
    // Fraction 0 maps to the left end and 1 to the right end, each inset by cornerInset so the
    // caps stay inside the bounds. For example, width 300 and inset 5 give -145 + 290 * f, so 0.5
    // maps to 0.
    float minInset = -width / 2 + cornerInset;
    float maxInset = width - cornerInset * 2;
    float start = minInset + maxInset * startFraction;
    float end = minInset + maxInset * endFraction;
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(color);
    canvas.drawRect(start, -thickness / 2, end, thickness / 2, paint);
    // One circle of radius cornerInset, centered at the origin, serves both caps because
    // drawRoundedSegment translates to each edge first.
    RectF cornerCircle = new RectF(-cornerInset, -cornerInset, cornerInset, cornerInset);
    drawRoundedSegment(canvas, paint, thickness, cornerInset, start, true, cornerCircle);
    drawRoundedSegment(canvas, paint, thickness, cornerInset, end, false, cornerCircle);
  }

  @Override
  public void drawTrack(Canvas canvas, Paint paint) {
    @ColorInt int trackColor = f2.a_2.d(spec.trackColor, drawable.backgroundColor);
    float startInset = -width / 2 + cornerInset;
    // The track is symmetric around the centered origin.
    float endInset = -startInset;
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(trackColor);
    canvas.drawRect(startInset, -thickness / 2, endInset, thickness / 2, paint);
    RectF cornerCircle = new RectF(-cornerInset, -cornerInset, cornerInset, cornerInset);
    drawRoundedSegment(canvas, paint, thickness, cornerInset, startInset, true, cornerCircle);
    drawRoundedSegment(canvas, paint, thickness, cornerInset, endInset, false, cornerCircle);
  }

  @Override
  public int getPreferredHeight() {
    return spec.size;
  }

  @Override
  public int getPreferredWidth() {
    // The bar has no fixed width; its length comes from the clip bounds at draw time.
    return -1;
  }

  /**
   * Draws a rounded segment.
   *
   * @param canvas the canvas to draw on.
   * @param paint the paint to support the drawing.
   * @param thickness the thickness of the drawing.
   * @param cornerInset the radius of the rounded edge.
   * @param edgeX the X position of the right edge on the canvas.
   * @param isStart whether to draw the left end edge or the right end edge.
   * @param cornerPie the oval bounds of a cornerPie for rounded edge.
   */
  public static void drawRoundedSegment(
      Canvas canvas,
      Paint paint,
      float thickness,
      float cornerInset,
      float edgeX,
      boolean isStart,
      RectF cornerPie) {
    // Draws a cap outward from edgeX, cornerInset wide: a middle strip plus two quarter pies. For
    // the end cap the canvas is rotated 180 degrees so the same shapes point right. This assumes
    // thickness >= 2 * cornerInset, otherwise the strip has negative height.
    canvas.save();
    canvas.translate(edgeX, 0);
    if (!isStart) {
      canvas.rotate(180);
    }
    canvas.drawRect(
        -cornerInset, -thickness / 2 + cornerInset, 0, thickness / 2 - cornerInset, paint);
    // The nested save lets the next translate be undone, leaving the origin at edgeX for the lower
    // pie.
    canvas.save();
    canvas.translate(0, -thickness / 2 + cornerInset);

    // A 180 to 270 degree sweep is the upper-left quarter, centered so its top touches -thickness
    // / 2.
    canvas.drawArc(cornerPie, 180, 90, true, paint);
    canvas.restore();

    canvas.translate(0, thickness / 2 - cornerInset);
    // The negative sweep gives the lower-left quarter.
    canvas.drawArc(cornerPie, 180, -90, true, paint);
    // Pops the outer save, which also undoes the 180 degree rotation.
    canvas.restore();
  }
}
