/*
 * Binds PostLikeAdapter.ViewHolder's image, name and score views by id. All three are required, so
 * a layout missing one fails in bind with the field named in the message. unbind clears the three
 * fields, and no click handlers are attached.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class PostLikeAdapter$ViewHolder$$ViewBinder<T extends PostLikeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_like_image, "field 'Image'");
    target.Image = finder.castView(view, R.id.post_like_image, "field 'Image'");
    view = finder.findRequiredView(source, R.id.post_like_name, "field 'Name'");
    target.Name = finder.castView(view, R.id.post_like_name, "field 'Name'");
    view = finder.findRequiredView(source, R.id.post_like_score, "field 'Score'");
    target.Score = finder.castView(view, R.id.post_like_score, "field 'Score'");
  }

  @Override public void unbind(T target) {
    target.Image = null;
    target.Name = null;
    target.Score = null;
  }
}
