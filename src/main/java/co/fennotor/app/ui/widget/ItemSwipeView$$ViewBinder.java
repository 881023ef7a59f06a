/*
 * Assigns the two pixel sizes ItemSwipeView uses for drag tolerance and over-swipe from dimension
 * resources; unbind has nothing to clear because only int fields are set.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class ItemSwipeView$$ViewBinder<T extends co.fennotor.app.ui.widget.ItemSwipeView>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.dragTolerance = res.getDimensionPixelSize(R.dimen.standard_padding_xsmall);
    target.overSwipeWidth = res.getDimensionPixelSize(R.dimen.swipe_overscroll_size);
  }

  @Override public void unbind(T target) {
  }
}
