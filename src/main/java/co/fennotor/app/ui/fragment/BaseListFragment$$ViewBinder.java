/*
 * Copies the four list views of a BaseListFragment from the inflated source into its fields on
 * bind, and nulls them again on unbind.
 */
package co.fennotor.app.ui.fragment;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.empty = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    // castView casts the found view to the field's own type, which the recycler and swipe-refresh
    // widgets need; the plain View fields take the result of findRequiredView as is.
    target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
    target.swipeRefresh = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'"), R.id.swipe_refresh, "field 'swipeRefresh'");
  }

  /**
   * Clears the view references once the view is gone; showProgress(boolean) checks for this null.
   */
  @Override public void unbind(T target) {
    target.empty = null;
    target.loading = null;
    target.recycler = null;
    target.swipeRefresh = null;
  }
}
