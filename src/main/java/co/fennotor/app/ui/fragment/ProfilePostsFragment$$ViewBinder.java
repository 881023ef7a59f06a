/*
 * Binds the profile-posts views on top of the profile base bindings: bind calls the superclass
 * first, then sets recycler and empty by id, and unbind clears the base fields before nulling
 * these two.
 */
package co.fennotor.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class ProfilePostsFragment$$ViewBinder<T extends ProfilePostsFragment> extends ProfileBaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.profile_posts_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.profile_posts_recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.profile_posts_empty, "field 'empty'");
    // empty is kept as a plain View, so it needs no cast.
    target.empty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recycler = null;
    target.empty = null;
  }
}
