/*
 * Connects a mutual-friend tile's views to its holder. bind looks up the name text, avatar and
 * score views by id into User, Image and Score, and routes taps on the whole tile to clickItem.
 * unbind clears the three view fields but leaves the click listener on the tile.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class MutualFriendAdapter$ViewHolder$$ViewBinder<T extends MutualFriendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_thumb_name, "field 'User'");
    target.User = finder.castView(view, R.id.user_thumb_name, "field 'User'");
    view = finder.findRequiredView(source, R.id.user_thumb_image, "field 'Image'");
    target.Image = finder.castView(view, R.id.user_thumb_image, "field 'Image'");
    view = finder.findRequiredView(source, R.id.user_thumb_score, "field 'Score'");
    target.Score = finder.castView(view, R.id.user_thumb_score, "field 'Score'");
    // The tile root is looked up only to attach its click listener; it is stored in no field.
    view = finder.findRequiredView(source, R.id.user_thumb_item, "method 'clickItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickItem();
      }
    });
  }

  @Override public void unbind(T target) {
    target.User = null;
    target.Image = null;
    target.Score = null;
  }
}
