/*
 * Draws a horizontal two-handle slider that picks an age range on a fixed 18 to 30 scale and
 * reports changes to an optional listener. The chosen ages live in minAge and maxAge. The setters
 * clamp them, keep max above min, redraw and notify. onDraw turns each age into an x position with
 * ageToX, and onTouchEvent turns the finger position back into an age with xToAge. It grabs the
 * nearer handle on touch down and moves that handle while dragging. setup runs from every
 * constructor because drawing needs the paints, drawable and sizes it creates.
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

public class AgeRangeSelector extends View {

  /**
   * The two ends of the scale; an age equal to the upper end is shown with a trailing plus by
   * getRangeText.
   */
  private static final int minRangeAge = 18;
  private static final int maxRangeAge = 30;

  private Paint trackPaint;
  private Paint selectedPaint;
  private Drawable handleDrawable;

  private int borderWidth;
  private int selectionHeight;
  private int handleSize;
  private int handleRadius;

  private int minAge;
  private int maxAge;

  // 0 = none, 1 = min handle, 2 = max handle
  private int activeThumb;

  private OnAgeChangeListener listener;

  public AgeRangeSelector(Context context) {
    super(context);
    setup(context);
  }

  public AgeRangeSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context);
  }

  public AgeRangeSelector(Context context, AttributeSet attrs, int defStyleAttr) {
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
    // The selected segment is drawn twice as thick as the background track.
    selectionHeight = borderWidth * 2;
    handleSize = getResources().getDimensionPixelSize(R.dimen.custom_slider_handle_size);
    // Every x mapping insets the track by this radius at both ends, so a handle centred on 18 or
    // 30 is drawn fully inside the view.
    handleRadius = handleSize / 2;
    minAge = minRangeAge;
    maxAge = maxRangeAge;

    // Makes sure onDraw is called for this view.
    setWillNotDraw(false);
  }

  public void setOnAgeChangedListener(OnAgeChangeListener listener) {
    this.listener = listener;
  }

  public int getMinAge() {
    return minAge;
  }

  public int getMaxAge() {
    return maxAge;
  }

  /**
   * Accepts ages up to 29 so one year is always left for the max; if the new min reaches the max,
   * the max is pushed to min + 1, e.g. min 26 with max 25 makes max 27. Ages below 18 are not
   * checked here; the touch path only passes ages that xToAge has already clamped to 18..30.
   */
  public void setMinAge(int age) {
    if (age <= maxRangeAge - 1) {
      minAge = age;
      if (minAge >= maxAge) {
        maxAge = minAge + 1;
      }
      invalidate();
      if (listener != null) {
        listener.onChanged();
      }
    }
  }

  /**
   * Mirrors setMinAge: accepts ages from 19 up, and pulls the min down to max - 1 when the new max
   * reaches or falls below it.
   */
  public void setMaxAge(int age) {
    if (age >= minRangeAge + 1) {
      maxAge = age;
      if (maxAge <= minAge) {
        minAge = maxAge - 1;
      }
      invalidate();
      if (listener != null) {
        listener.onChanged();
      }
    }
  }

  /**
   * Clamps min to 18..29 and max to 19..30 independently; unlike the single setters it does not
   * call the listener.
   */
  public void setAges(int minAge, int maxAge) {
    this.minAge = Math.min(maxRangeAge - 1, Math.max(minRangeAge, minAge));
    this.maxAge = Math.min(maxRangeAge, Math.max(minRangeAge + 1, maxAge));
    this.invalidate();
  }

  /**
   * Builds text such as "20-25", or "20-30+" when the max sits at the top of the scale.
   */
  public String getRangeText() {
    StringBuilder rangeText = new StringBuilder();
    rangeText.append(String.valueOf(getMinAge()));
    rangeText.append("-");
    rangeText.append(String.valueOf(getMaxAge()));
    if (getMaxAge() == maxRangeAge) {
      rangeText.append("+");
    }
    return rangeText.toString();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // Thin background track spanning the inset length at mid height.
    canvas.drawRect(handleRadius, height / 2 - borderWidth / 2, width - handleRadius,
        height / 2 + borderWidth / 2, trackPaint);

    float minPosition = ageToX(minAge, width);
    float maxPosition = ageToX(maxAge, width);

    // The thicker selected segment runs between the centres of the two handles.
    canvas.drawRect(minPosition, height / 2 - selectionHeight / 2, maxPosition,
        height / 2 + selectionHeight / 2, selectedPaint);

    // Handles are drawn last so they cover the ends of the segment.
    drawHandle(canvas, minAge, width, height);
    drawHandle(canvas, maxAge, width, height);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    boolean handled = true;
    int touchAge = xToAge(event.getX());
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Picks the handle strictly closer to the touched age, and only within 2 years of it.
        // Example: min 20, max 25, touch at 21 gives distances 1 and 4, so the min handle is
        // grabbed. A tie or a far touch returns false, so no drag starts.
        int minDistance = Math.abs(touchAge - getMinAge());
        int maxDistance = Math.abs(touchAge - getMaxAge());
        if (minDistance < maxDistance && minDistance < 3) {
          activeThumb = 1;
        } else if (maxDistance < minDistance && maxDistance < 3) {
          activeThumb = 2;
        } else {
          handled = false;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // While a handle is grabbed, each move sets its age; the setters keep the pair at least
        // one year apart and redraw.
        if (activeThumb == 1) {
          setMinAge(touchAge);
          handled = false;
        } else if (activeThumb == 2) {
          setMaxAge(touchAge);
          handled = false;
        }
        break;
      case MotionEvent.ACTION_UP:
        // Releasing the finger drops the grabbed handle, so the next move does nothing until a new
        // down picks one.
        activeThumb = 0;
        break;
      default:
        handled = super.onTouchEvent(event);
        break;
    }

    return handled;
  }

  private void drawHandle(Canvas canvas, int age, int width, int height) {
    // Centres the drawable horizontally on the age's x and vertically in the view.
    float left = ageToX(age, width) - handleSize / 2;
    float right = left + handleSize;
    handleDrawable.setBounds((int) left, height / 2 - handleSize / 2, (int) right,
        height / 2 + handleSize / 2);
    handleDrawable.draw(canvas);
  }

  /**
   * Linear map: 18 lands at handleRadius and 30 at width - handleRadius. Example: width 600 and
   * handleRadius 30 give age 24 at 30 + 0.5 * 540 = 300.
   */
  private float ageToX(int age, int viewWidth) {
    float range = maxRangeAge - minRangeAge;
    return handleRadius + ((float) (age - minRangeAge) / range) * (viewWidth - (handleRadius * 2));
  }

  private int xToAge(float x) {
    float percent = (x - handleRadius) / (this.getWidth() - (handleRadius * 2));
    float range = maxRangeAge - minRangeAge;
    // The inverse of ageToX on the same inset track, rounded to the nearest age, then clamped to
    // 18..30. For example, x 300 at width 600 with handleRadius 30 gives 18 + 6 = 24.
    return Math.min(maxRangeAge, Math.max(minRangeAge, Math.round(percent * range) + minRangeAge));
  }

  public interface OnAgeChangeListener {
    void onChanged();
  }
}
