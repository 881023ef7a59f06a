/*
 * Connects one pending-like row to its holder: the image and name views are stored in the holder's
 * fields, and the connect and hide views get click listeners that call the holder's clickConnect
 * and clickHide. unbind clears only the two view fields and leaves the listeners on the views.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class PendingLikesAdapter$ViewHolder$$ViewBinder<T extends PendingLikesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so a renamed layout id shows up as soon as a row is bound.
    view = finder.findRequiredView(source, R.id.item_like_image, "field 'Image'");
    target.Image = finder.castView(view, R.id.item_like_image, "field 'Image'");
    view = finder.findRequiredView(source, R.id.item_like_name, "field 'Name'");
    target.Name = finder.castView(view, R.id.item_like_name, "field 'Name'");
    view = finder.findRequiredView(source, R.id.item_like_connect, "method 'clickConnect'");
    // Debounced, so a rapid double tap does not call clickConnect twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickConnect();
      }
    });
    view = finder.findRequiredView(source, R.id.item_like_hide, "method 'clickHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickHide();
      }
    });
  }

  @Override public void unbind(T target) {
    target.Image = null;
    target.Name = null;
  }
}
