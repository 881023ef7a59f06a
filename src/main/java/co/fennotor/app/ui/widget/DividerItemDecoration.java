/*
 * RecyclerView decoration: getItemOffsets reserves the divider's height under each row that
 * hasDivider accepts, and onDraw paints the line into that gap; both use the same hasDivider test,
 * so space and line always match.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.fennotor.app.R;

/**
 * Draws the theme's list divider (android:listDivider) below each row of a vertical list and
 * leaves room for it. Every caller passes orientation 1 (vertical), the only one drawn here.
 * inset keeps the line a standard padding away from both sides; drawAfterLast also draws it
 * below the last row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private final Drawable divider;
  private final int inset;
  private final boolean drawAfterLast;

  public DividerItemDecoration(Context context, int orientation, boolean inset) {
    this(context, orientation, inset, false);
  }

  public DividerItemDecoration(Context context, int orientation, boolean inset,
      boolean drawAfterLast) {
    // Read from the context's theme; when the theme defines none, divider is null and the
    // decoration neither reserves space nor draws.
    TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
    divider = a.getDrawable(0);
    a.recycle();

    // The same inset is taken off both ends of the line.
    this.inset = inset
        ? context.getResources().getDimensionPixelSize(R.dimen.standard_padding) : 0;
    this.drawAfterLast = drawAfterLast;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    if (divider != null && hasDivider(parent.getChildAdapterPosition(view), state.getItemCount())) {
      // Bottom offset only, matching where onDraw puts the line.
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, 0, 0);
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (divider == null) {
      return;
    }

    int left = parent.getPaddingLeft() + inset;
    int right = parent.getWidth() - parent.getPaddingRight() - inset;

    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (!hasDivider(parent.getChildAdapterPosition(child), state.getItemCount())) {
        continue;
      }

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // The line starts below the child's bottom margin and follows its translationY, so it moves
      // with rows during item animations.
      int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
      divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
      divider.draw(c);
    }
  }

  private boolean hasDivider(int position, int itemCount) {
    // NO_POSITION marks a view being removed and gets no divider. With 5 items, positions 0 to 3
    // get one, and position 4 only with drawAfterLast.
    return position != RecyclerView.NO_POSITION && (drawAfterLast || position < itemCount - 1);
  }
}
