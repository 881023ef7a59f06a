/*
 * Sends taps on the remove and replace rows of a ProfilePhotoDialog to removePhoto and
 * replacePhoto through debouncing listeners. No field is bound, so unbind does nothing.
 */
package co.fennotor.app.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ProfilePhotoDialog$$ViewBinder<T extends ProfilePhotoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes binding throw with the method named in the description, so the photo
    // options layout must contain both ids.
    view = finder.findRequiredView(source, R.id.option_remove_photo, "method 'removePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.option_replace_photo, "method 'replacePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replacePhoto();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
