/*
 * Wires the add-slot layout: a debounced click on the photo_image view calls the holder's
 * clickAdd. The holder has no bound fields, so unbind has nothing to clear.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class PhotoThumbnailAdapter$AddViewHolder$$ViewBinder<T extends PhotoThumbnailAdapter.AddViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image, "method 'clickAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickAdd();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
