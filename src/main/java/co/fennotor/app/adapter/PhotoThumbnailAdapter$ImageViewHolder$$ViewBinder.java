/*
 * Stores a thumbnail slot's photo_image view in the holder's photo field. It also attaches a
 * debounced click listener that calls clickPhoto and a long-click listener that calls
 * longClickPhoto; unbind clears the field.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class PhotoThumbnailAdapter$ImageViewHolder$$ViewBinder<T extends PhotoThumbnailAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image, "field 'photo', method 'clickPhoto', and method 'longClickPhoto'");
    target.photo = finder.castView(view, R.id.photo_image, "field 'photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickPhoto();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View v
      ) {
        // The holder's return value decides whether the long click is consumed; longClickPhoto
        // returns true after starting a drag.
        return target.longClickPhoto();
      }
    });
  }

  @Override public void unbind(T target) {
    target.photo = null;
  }
}
