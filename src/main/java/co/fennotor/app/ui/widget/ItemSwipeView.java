/*
 * Lays out a row with two children and reveals the first, a background, when the second is dragged
 * left. A touch listener on the foreground records the down position. Once the drag passes
 * dragTolerance it marks a swipe, cancels the foreground's own touch handling once and moves it
 * between 0 and -(contentWidth + overSwipeWidth). On release or cancel, settle animates it back to
 * 0 or to -contentWidth, depending on whether it passed half the background's width. contentWidth
 * comes from a layout listener on the background, so settle needs a layout pass first.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import co.fennotor.app.R;

public class ItemSwipeView extends RelativeLayout {

  /**
   * Both dimensions are assigned by ButterKnife.bind in initView.
   */
  @BindDimen(R.dimen.standard_padding_xsmall) int dragTolerance;
  @BindDimen(R.dimen.swipe_overscroll_size) int overSwipeWidth;

  private boolean canSwipe = true;
  private boolean swiping;
  private float touchOffset;
  private float touchDownX;

  private int contentWidth;

  private View backgroundView;
  private View swipeView;

  public ItemSwipeView(Context context) {
    super(context);
    initView(context, null);
  }

  public ItemSwipeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ItemSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    ButterKnife.bind(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // The child order matters: the first child is the revealed background and the second is the
    // dragged foreground.
    if (getChildCount() != 2) {
      throw new RuntimeException("Must have 2 children");
    }
    backgroundView = getChildAt(0);
    swipeView = getChildAt(1);

    swipeView.setOnTouchListener(touchListener);

    // Keeps contentWidth equal to the background's laid-out width, which sets the open position
    // and the settle threshold.
    backgroundView.addOnLayoutChangeListener(layoutListener);

    RelativeLayout.LayoutParams backgroundParams =
        (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
    // Stretches the background to the foreground's top and bottom so it fills the row height.
    backgroundParams.addRule(ALIGN_TOP, swipeView.getId());
    backgroundParams.addRule(ALIGN_BOTTOM, swipeView.getId());
    backgroundView.setLayoutParams(backgroundParams);
  }

  public void setCanSwipe(boolean canSwipe) {
    this.canSwipe = canSwipe;
  }

  /**
   * Snaps the foreground back at once, without animation.
   */
  public void reset() {
    swiping = false;
    swipeView.setTranslationX(0);
  }

  private void settle(float rawX) {
    // rawX - touchOffset is the translation the finger implies. Example: with contentWidth 200, a
    // translation of -120 is past -100, so the row opens to -200; a translation of -60 closes it.
    if (rawX - touchOffset > -contentWidth / 2) {
      swipeView.animate()
          .translationX(0)
          .setInterpolator(new DecelerateInterpolator())
          .setDuration(80)
          .start();
    } else {
      swipeView.animate()
          .translationX(-contentWidth)
          .setInterpolator(new DecelerateInterpolator())
          .setDuration(80)
          .start();
    }
  }

  private View.OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom) {
      contentWidth = right - left;
    }
  };

  private OnTouchListener touchListener = new OnTouchListener() {
    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
      boolean handled = false;
      if (!canSwipe) {
        return false;
      }
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchDownX = motionEvent.getRawX();
          // Stores the finger position relative to the current translation, so a drag that starts
          // on an already open row continues from there instead of jumping.
          touchOffset = touchDownX - swipeView.getTranslationX();
          break;
        case MotionEvent.ACTION_MOVE:
          float offset = motionEvent.getRawX() - touchOffset;
          // The tolerance is checked against the implied translation, so an open row moves as soon
          // as the drag starts.
          if (Math.abs(offset) > dragTolerance) {
            if (!swiping) {
              swiping = true;
              // Reuses this event as a cancel for the foreground, once per swipe, so its pressed
              // or click handling is dropped when a swipe begins.
              motionEvent.setAction(MotionEvent.ACTION_CANCEL);
              swipeView.onTouchEvent(motionEvent);
            }

            // Clamps the translation: no movement right of rest, and left movement stops at the
            // background width plus overSwipeWidth.
            if (offset > 0) {
              offset = 0;
            } else if (offset < -(contentWidth + overSwipeWidth)) {
              offset = -(contentWidth + overSwipeWidth);
            }

            swipeView.setTranslationX(offset);
          }
          // Stops the parent from taking the gesture once the finger has moved more than the
          // tolerance from where it went down.
          getParent().requestDisallowInterceptTouchEvent(
              Math.abs(touchDownX - motionEvent.getRawX()) > dragTolerance);
          handled = true;
          break;
        case MotionEvent.ACTION_UP:
          getParent().requestDisallowInterceptTouchEvent(false);
          // The release is consumed only after a swipe, so a plain tap still reaches the
          // foreground's click handling.
          if (swiping) {
            swiping = false;
            settle(motionEvent.getRawX());
            handled = true;
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          getParent().requestDisallowInterceptTouchEvent(false);
          // A cancelled gesture always settles to one of the two rest positions.
          settle(motionEvent.getRawX());
          swiping = false;
          break;
      }
      return handled;
    }
  };
}
