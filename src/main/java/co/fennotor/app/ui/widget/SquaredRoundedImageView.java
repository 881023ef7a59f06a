/*
 * Measures a RoundedImageView from the makeramen library as a square whose side is the width from
 * the width measure spec; the height spec is ignored.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;

public class SquaredRoundedImageView extends RoundedImageView {
  public SquaredRoundedImageView(Context context) {
    super(context);
  }

  public SquaredRoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquaredRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The spec size is used whatever its mode, so under wrap_content the view takes the full
   * available width and an equal height.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, width);
  }
}
