/*
 * Binds the photo fragment's title TextView after the base list binder runs, and nulls it again on
 * unbind, so the title field is only valid between the two calls.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class FacebookPhotoFragment$$ViewBinder<T extends FacebookPhotoFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.facebook_photos_title, "field 'title'");
    target.title = finder.castView(view, R.id.facebook_photos_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
  }
}
