/*
 * A two-option switch built from two inflated option views laid out side by side, with a rounded
 * indicator drawn behind the selected one. The current choice lives only in the children's
 * selected flags, and child 0 decides which option is read as selected. A click anywhere on the
 * view flips the choice, slides the indicator from the old option's left edge to the new one and
 * tells the listener. The choice is saved in a Bundle and restored from it.
 */
package co.fennotor.app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.fennotor.app.R;
import co.fennotor.app.text.TypefaceUtils;

/**
 * View that mimics a ToggleButton/Switch
 */
public class ToggleSwitch extends LinearLayout {

  private LayoutInflater inflater;

  private OnSwitchChangedListener listener;

  private RectF bounds;
  private Paint backgroundPaint;
  private Paint indicatorPaint;
  private int cornerRadius;
  private int padding;
  /**
   * Holds the indicator's left edge while the slide is running; -1 means idle, and onDraw then
   * uses the active child's own left edge.
   */
  private int animatedLeft = -1;
  private ValueAnimator indicatorAnimator;

  private String yesText = "Yes";
  private String noText = "No";

  public ToggleSwitch(Context context) {
    super(context);
    init(context, null);
  }

  public ToggleSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ToggleSwitch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("instanceState", super.onSaveInstanceState());
    bundle.putInt("sel", getSelectedOption());
    return bundle;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      int selected = bundle.getInt("sel");
      state = bundle.getParcelable("instanceState");
      // Restoring sets the flags directly, so no animation runs and the listener is not called.
      getChildAt(0).setSelected(selected == 0);
      getChildAt(1).setSelected(selected == 1);
    }
    super.onRestoreInstanceState(state);
  }

  private void init(Context c, AttributeSet attrs) {
    setOrientation(HORIZONTAL);
    inflater = LayoutInflater.from(c);
    if (attrs != null) {
      // Runs before the options are added, so labels given in attributes replace the default
      // texts.
      readAttributes(c, attrs);
    }

    addOption(yesText);
    addOption(noText);

    // Both options must exist by now, because widths are computed across all children.
    matchLabelWidths();

    cornerRadius = c.getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
    padding = c.getResources().getDimensionPixelSize(R.dimen.standard_padding_tiny);

    backgroundPaint = new Paint();
    backgroundPaint.setColor(ContextCompat.getColor(c, R.color.aqua_dark));

    indicatorPaint = new Paint();
    indicatorPaint.setColor(ContextCompat.getColor(c, R.color.aqua));

    bounds = new RectF();

    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isEnabled()) {
          toggle();
        }
      }
    });

    // LinearLayout skips onDraw by default; without this the background and indicator would not be
    // painted.
    setWillNotDraw(false);
  }

  /**
   * The longest label is chosen by character count, not by measured width, and is measured in
   * upper case. For example, a 90 px label with 16 px standard padding gives each option a width
   * of 90 + 1 + 32 = 123.
   */
  private void matchLabelWidths() {
    // Find the largest string among attributes,
    // and set label widths accordingly
    String largestLabel = null;
    int maxWidth = 0;
    int paddings =
        getContext().getResources().getDimensionPixelSize(R.dimen.standard_padding) * 2;
    for (int i = 0; i < getChildCount(); i++) {
      TextView label = getChildAt(i)
          .findViewById(R.id.toggle_switch_label);
      String option = label.getText().toString();
      // On a tie, the earlier label is kept.
      if (largestLabel == null || option.length() > largestLabel.length()) {
        largestLabel = option;
        maxWidth = (int) label.getPaint()
            .measureText(option.toUpperCase());
      }
    }

    for (int i = 0; i < getChildCount(); i++) {
      MarginLayoutParams params = (MarginLayoutParams) getChildAt(i)
          .getLayoutParams();
      params.width = maxWidth + 1 + paddings;
      getChildAt(i).setLayoutParams(params);
    }
  }

  private void readAttributes(Context c, AttributeSet attrs) {
    TypedArray a = c.obtainStyledAttributes(attrs,
        R.styleable.ToggleSwitch);

    for (int i = 0; i < a.getIndexCount(); i++) {
      int attr = a.getIndex(i);
      switch (attr) {
        case R.styleable.ToggleSwitch_toggleFirstLabel:
          yesText = a.getString(attr);
          break;
        case R.styleable.ToggleSwitch_toggleSecondLabel:
          noText = a.getString(attr);
          break;
        default:
          break;
      }
    }
    a.recycle();
  }

  public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
    this.listener = listener;
  }

  public void addOption(String label) {
    View option = inflater.inflate(R.layout.view_toggle_switch, this, false);

    TextView labelView = option.findViewById(R.id.toggle_switch_label);
    labelView.setText(label);
    labelView.setTypeface(TypefaceUtils.medium);

    addView(option);

    if (getChildCount() == 1) {
      // By default select first index
      option.setSelected(true);
    }
  }

  public int getSelectedOption() {
    // Reports 1 whenever child 0 is not selected, whatever the flag on child 1 says.
    return getChildAt(0).isSelected() ? 0 : 1;
  }

  private void setSelectedOption(int selected) {
    if (getSelectedOption() != selected) {
      // The animation is started before the flags change, while getSelectedOption still returns
      // the old index, which gives the start position.
      animateIndicator(getChildAt(getSelectedOption()).getLeft(),
          getChildAt(selected).getLeft());
      getChildAt(0).setSelected(selected == 0);
      getChildAt(1).setSelected(selected == 1);
      // The indicator must be redrawn at once even if no animation frame has arrived yet.
      invalidate();
      if (listener != null) {
        listener.onOptionSelected(getSelectedOption());
      }
    }
  }

  private void animateIndicator(int start, int end) {
    // A second tap within 300 ms takes over from the running animation.
    if (indicatorAnimator != null) {
      // Cancelling also fires the old animator's end listener, which resets animatedLeft to -1;
      // the next line then sets the new start value after that reset.
      indicatorAnimator.cancel();
    }
    animatedLeft = start;
    ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
    indicatorAnimator = valueAnimator;
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator
        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            animatedLeft = (Integer) valueAnimator.getAnimatedValue();
            invalidate();
          }
        });

    valueAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animatedLeft = -1;
      }
    });
    valueAnimator.setDuration(300);
    valueAnimator.start();
  }

  public void setBadge(int index, int count) {
    TextView badge = getChildAt(index).findViewById(R.id.toggle_switch_badge);
    // Only zero hides the badge; any other count, negative included, is shown as text.
    if (count == 0) {
      badge.setVisibility(GONE);
    } else {
      badge.setVisibility(VISIBLE);
      badge.setText(String.valueOf(count));
    }
  }

  private void toggle() {
    // switch selected option
    setSelectedOption(1 - getSelectedOption());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The background fills the whole canvas, and the indicator is then drawn over it.
    bounds.left = 0;
    bounds.top = 0;
    bounds.bottom = canvas.getHeight();
    bounds.right = canvas.getWidth();
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
    // draw indicator
    View activeChild = getChildAt(getSelectedOption());
    // Only the left edge is animated; the width and height come from the target child. For
    // example, a slide from 0 to 120 with 120 px options draws the box from 60 to 180 partway
    // through.
    bounds.left = animatedLeft >= 0 ? animatedLeft : activeChild.getLeft();
    bounds.top = activeChild.getTop();
    bounds.right = bounds.left + activeChild.getWidth();
    bounds.bottom = bounds.top + activeChild.getHeight();
    // Shrinks the box by the padding on every side, so a ring of background shows around the
    // indicator.
    bounds.inset(padding, padding);
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, indicatorPaint);
    super.onDraw(canvas);
  }

  public interface OnSwitchChangedListener {
    void onOptionSelected(int selected);
  }
}
