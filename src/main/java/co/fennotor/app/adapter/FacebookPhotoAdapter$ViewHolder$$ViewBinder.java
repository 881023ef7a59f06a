/*
 * Hooks a FacebookPhotoAdapter.ViewHolder to its photo item. The photo_image view is cast into
 * Image, and taps on photo_item call clickPhoto. Both ids must be in the layout for bind to
 * succeed, and unbind clears only Image.
 */
package co.fennotor.app.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class FacebookPhotoAdapter$ViewHolder$$ViewBinder<T extends FacebookPhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image, "field 'Image'");
    target.Image = finder.castView(view, R.id.photo_image, "field 'Image'");
    view = finder.findRequiredView(source, R.id.photo_item, "method 'clickPhoto'");
    // Rapid repeated taps are debounced, so clickPhoto runs once per handled tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickPhoto();
      }
    });
  }

  @Override public void unbind(T target) {
    target.Image = null;
  }
}
