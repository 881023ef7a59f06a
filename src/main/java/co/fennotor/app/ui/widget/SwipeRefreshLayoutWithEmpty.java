/*
 * Lets a pull-to-refresh gesture start only when the content cannot scroll up any further. It
 * finds the first ViewGroup child and treats that child's two children as an empty view and a
 * content view, then asks whichever one is showing.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A SwipeRefreshLayout that can accept another child to display
 *
 */
public class SwipeRefreshLayoutWithEmpty extends SwipeRefreshLayout {

  /**
   * Cached on first lookup by getContainer and never looked up again afterwards.
   */
  private ViewGroup container;

  public SwipeRefreshLayoutWithEmpty(Context context) {
    super(context);
  }

  public SwipeRefreshLayoutWithEmpty(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean canChildScrollUp() {
    // Ask whichever child is visible (empty view or content view)
    // whether it can still scroll up
    boolean canScrollUp = false;
    ViewGroup container = getContainer();
    if (container != null) {
      // The container must hold exactly two children, and child order matters: index 0 is checked
      // first and index 1 is the fallback.
      if (container.getChildCount() != 2) {
        throw new RuntimeException("Container must have an empty view and content view");
      }
      View primaryView = container.getChildAt(0);
      View secondaryView = container.getChildAt(1);
      // A direction of -1 asks whether the view can scroll toward its top; a false result lets the
      // refresh gesture start.
      if (primaryView.getVisibility() == VISIBLE) {
        canScrollUp = ViewCompat.canScrollVertically(primaryView, -1);
      } else {
        // assume that secondary view is visible
        canScrollUp = ViewCompat.canScrollVertically(secondaryView, -1);
      }
    }
    return canScrollUp;
  }

  /**
   * Scans the direct children in order and keeps the first ViewGroup it finds; throws if there is
   * none.
   */
  private ViewGroup getContainer() {
    if (container == null) {
      for (int i = 0; i < getChildCount(); i++) {
        if (getChildAt(i) instanceof ViewGroup) {
          container = (ViewGroup) getChildAt(i);
          break;
        }
      }
      if (container == null) {
        throw new RuntimeException("Container view not found");
      }
    }
    return container;
  }
}
