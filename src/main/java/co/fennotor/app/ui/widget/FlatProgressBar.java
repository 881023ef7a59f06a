/*
 * Draws a flat, rounded bar whose filled width is progress divided by maxProgress of the view
 * width. init reads the optional flatBarColor XML attribute first and falls back to the blue
 * colour resource. It then builds the paint, the reusable bounds and the corner radius. setValue
 * and setMaxValue only store the number and ask for a redraw. In the layout editor the bar shows
 * 25 of 100.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import co.fennotor.app.R;

public class FlatProgressBar extends View {

  private float progress;
  /**
   * Defaults to 100, so setValue alone treats values as percentages.
   */
  private float maxProgress = 100;
  private int barColor;
  private float cornerRadius;

  private Paint paint;
  private RectF bounds;

  public FlatProgressBar(Context context) {
    super(context);
    init(context, null);
  }

  public FlatProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public FlatProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      readAttributes(context, attrs);
    }

    // A colour of 0 counts as unset, because readAttributes reads it with a default of 0, so a
    // fully transparent XML colour also falls back to blue.
    int barColor = this.barColor != 0 ? this.barColor : ContextCompat.getColor(context, R.color.blue);
    paint = new Paint();
    paint.setColor(barColor);

    // Preview values so the bar is visible in the layout editor.
    if (isInEditMode()) {
      progress = 25;
      maxProgress = 100;
    }

    bounds = new RectF();
    // The corner radius reuses the tiny padding dimension.
    cornerRadius = getResources().getDimensionPixelSize(R.dimen.standard_padding_tiny);

    setWillNotDraw(false);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlatProgressBar);

    // Walks only the attributes actually set in XML rather than every styleable entry.
    for (int index = 0; index < array.getIndexCount(); index++) {
      int attr = array.getIndex(index);

      switch (attr) {
        case R.styleable.FlatProgressBar_flatBarColor:
          this.barColor = array.getColor(attr, 0);
          break;
      }
    }

    // Releases the typed array; it must not be read after this.
    array.recycle();
  }

  public void setValue(float value) {
    progress = value;
    invalidate();
  }

  public void setMaxValue(float value) {
    maxProgress = value;
    invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // Example: width 400, progress 30 and max 100 give a bar 120 px wide, drawn from the left
    // edge.
    int barWidth = (int) (width * (progress / maxProgress));
    bounds.set(0, 0, barWidth, height);
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
  }
}
