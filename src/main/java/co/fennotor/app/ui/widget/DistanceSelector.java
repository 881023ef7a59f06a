/*
 * Draws a single-handle slider that snaps to a fixed list of distance steps, where -1 means no
 * limit. The value starts at 25, and setValue only accepts entries of distances, so the value is
 * always one of them. Steps are spaced evenly by their index, not by the distance, along a track
 * inset by half a handle. Touch down and move snap the finger's x to the nearest step through
 * xToDistance and pass it to setValue, which redraws and notifies only on a real change. onDraw
 * paints the track, then the filled part up to the handle, then a bump per step, then the handle.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.fennotor.app.R;

public class DistanceSelector extends View {

  /**
   * Steps in display order; -1 stands for no maximum and sits at the right end because it is last.
   */
  private static int[] distances = new int[] { 1, 5, 10, 25, 50, -1 };

  private Paint trackPaint;
  private Paint selectedPaint;
  private Drawable handleDrawable;

  private int borderWidth;
  private int selectionHeight;
  private int handleSize;
  private int bumpSize;
  private int trackStart;

  private int value;

  private OnDistanceChangeListener listener;

  public DistanceSelector(Context context) {
    super(context);
    setup(context);
  }

  public DistanceSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context);
  }

  public DistanceSelector(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  private void setup(Context context) {
    trackPaint = new Paint();
    trackPaint.setColor(ContextCompat.getColor(context, R.color.gray_light));
    selectedPaint = new Paint();
    selectedPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    handleDrawable = ContextCompat.getDrawable(context, R.drawable.slider_handle);

    borderWidth = context.getResources().getDimensionPixelSize(R.dimen.widget_border);
    selectionHeight = borderWidth * 2;
    handleSize = getResources().getDimensionPixelSize(R.dimen.custom_slider_handle_size);
    bumpSize = getResources().getDimensionPixelSize(R.dimen.custom_slider_bump_size);
    // Half a handle of inset at each end, so the handles at the first and last steps fit inside
    // the view.
    trackStart = handleSize / 2;
    value = 25;

    setWillNotDraw(false);
  }

  public void setOnDistanceChangeListener(OnDistanceChangeListener listener) {
    this.listener = listener;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int distance) {
    // Rejects values not in distances and ignores repeats, so dragging within one step causes no
    // redraw or callback.
    if (indexOfDistance(distance) >= 0 && this.value != distance) {
      value = distance;
      invalidate();
      if (listener != null) {
        listener.onChanged();
      }
    }
  }

  /**
   * Linear search giving the step index, or -1 when the value is not a step.
   */
  private int indexOfDistance(int distance) {
    for (int i = 0; i < distances.length; ++i) {
      if (distances[i] == distance) return i;
    }
    return -1;
  }

  /**
   * Example: 1 gives "1 " plus the mile string, 5 gives "5 " plus the miles string, and -1 gives
   * the no_max_distance string alone.
   */
  public String getValueText() {
    if (value == -1) {
      return getContext().getString(R.string.no_max_distance);
    }
    return String.valueOf(value)
        + " "
        + getContext().getString(value == 1 ? R.string.mile : R.string.miles);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = canvas.getWidth();
    int height = canvas.getHeight();
    canvas.drawRect(trackStart, height / 2 - borderWidth / 2, width - trackStart,
        height / 2 + borderWidth / 2, trackPaint);

    // The filled segment ends at the handle's centre.
    float position = indexToX(indexOfDistance(value), width);

    canvas.drawRect(trackStart, height / 2 - selectionHeight / 2, position,
        height / 2 + selectionHeight / 2, selectedPaint);

    // One bump per step; drawBump skips the current step because the handle covers it.
    for (int i = 0; i < distances.length; ++i) {
      drawBump(canvas, i, width, height);
    }

    drawHandle(canvas, value, width, height);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    boolean handled = true;
    switch (event.getActionMasked()) {
      // Both down and move jump straight to the nearest step, so a tap anywhere on the track
      // selects a step without dragging.
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        setValue(xToDistance(event.getX()));
        break;
      default:
        handled = super.onTouchEvent(event);
        break;
    }

    return handled;
  }

  private void drawHandle(Canvas canvas, int distance, int width, int height) {
    float left = indexToX(indexOfDistance(distance), width) - handleSize / 2;
    float right = left + handleSize;
    handleDrawable.setBounds((int) left, height / 2 - handleSize / 2, (int) right,
        height / 2 + handleSize / 2);
    handleDrawable.draw(canvas);
  }

  private void drawBump(Canvas canvas, int distanceIndex, int width, int height) {
    int valueIndex = indexOfDistance(value);
    if (distanceIndex == valueIndex) {
      return;
    }
    canvas.drawCircle(indexToX(distanceIndex, width), height / 2, bumpSize,
        distanceIndex <= valueIndex ? selectedPaint : trackPaint);
  }

  /**
   * Example: 6 steps, width 600 and trackStart 30 put index 2 at 30 + 0.4 * 540 = 246.
   */
  private float indexToX(int index, int viewWidth) {
    float ratio = (float) index / (distances.length - 1);
    return trackStart + (ratio * (viewWidth - (trackStart * 2)));
  }

  private int xToDistance(float x) {
    float[] diffs = new float[distances.length];

    for (int i = 0; i < distances.length; ++i) {
      diffs[i] = Math.abs(x - indexToX(i, getWidth()));
    }

    // Snap to the closest step
    int minDiffIndex = 0;
    // The strict comparison means an exact tie keeps the lower index, e.g. an x exactly midway
    // between the 5 and 10 steps yields 5.
    for (int i = 1; i < diffs.length; ++i) {
      if (diffs[i] < diffs[minDiffIndex]) {
        minDiffIndex = i;
      }
    }

    return distances[minDiffIndex];
  }

  public interface OnDistanceChangeListener {
    void onChanged();
  }
}
