/*
 * Binds ProfilePhotosAdapter.ViewHolder's single image view by id. It casts the view into Image
 * and attaches a debounced click listener that calls clickImage. The view is required, so bind
 * fails when the layout lacks it. unbind clears the field but leaves the listener on the view.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ProfilePhotosAdapter$ViewHolder$$ViewBinder<T extends ProfilePhotosAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_photo_image, "field 'Image' and method 'clickImage'");
    target.Image = finder.castView(view, R.id.profile_photo_image, "field 'Image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickImage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.Image = null;
  }
}
