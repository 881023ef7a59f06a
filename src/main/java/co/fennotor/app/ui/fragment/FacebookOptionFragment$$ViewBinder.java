/*
 * Binds the option fragment's title TextView after the base list binder has bound its own views,
 * and clears that reference on unbind so the fragment keeps no stale view.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class FacebookOptionFragment$$ViewBinder<T extends FacebookOptionFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.facebook_options_title, "field 'title'");
    target.title = finder.castView(view, R.id.facebook_options_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
  }
}
