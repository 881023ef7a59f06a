/*
 * Binds a ComposeFragment to its inflated view. The text field and the image preview go into
 * fields, and the camera, photo, video and post buttons each get a click listener that calls the
 * fragment method of the same name. unbind clears only the two fields and leaves the listeners
 * attached to their views.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class ComposeFragment$$ViewBinder<T extends ComposeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each button in turn, since only the listener needs the view after
    // lookup.
    View view;
    target.textEdit = finder.castView(finder.findRequiredView(source, R.id.compose_text, "field 'textEdit'"), R.id.compose_text, "field 'textEdit'");
    target.image = finder.castView(finder.findRequiredView(source, R.id.compose_image, "field 'image'"), R.id.compose_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.compose_camera, "method 'clickCamera'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls clickCamera
    // once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.compose_photo, "method 'clickPhoto'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.compose_video, "method 'clickVideo'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickVideo();
      }
    });
    // The post button is debounced the same way, so a double tap does not start two posts.
    view = finder.findRequiredView(source, R.id.compose_post, "method 'clickPost'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickPost();
      }
    });
  }

  /**
   * The click listeners still hold target; only the field references are cleared here.
   */
  @Override public void unbind(T target) {
    target.textEdit = null;
    target.image = null;
  }
}
