/*
 * Wires a PostAdapter.ViewHolder to its row layout. bind looks up each view by id through the
 * finder and casts it into the holder field of the same name. It also attaches debounced click
 * listeners that call the holder's click methods. Required lookups fail with the given description
 * string when the view is missing. Optional lookups (author image, name, score, avatar) can come
 * back empty, and the holder has to cope with that. unbind clears the fields again, so bind must
 * run before any holder method reads them.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class PostAdapter$ViewHolder$$ViewBinder<T extends PostAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_text, "field 'Text'");
    target.Text = finder.castView(view, R.id.post_text, "field 'Text'");
    view = finder.findRequiredView(source, R.id.post_date, "field 'Date'");
    target.Date = finder.castView(view, R.id.post_date, "field 'Date'");
    view = finder.findRequiredView(source, R.id.post_favorite_count, "field 'FavoriteCount'");
    target.FavoriteCount = finder.castView(view, R.id.post_favorite_count, "field 'FavoriteCount'");
    view = finder.findRequiredView(source, R.id.post_favorite_icon, "field 'FavoriteIcon' and method 'clickFavorite'");
    // FavoriteIcon is declared as a plain View, so it is stored without a cast.
    target.FavoriteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_count, "field 'CommentCount'");
    target.CommentCount = finder.castView(view, R.id.post_comment_count, "field 'CommentCount'");
    // The author views are looked up as optional so that a layout without them still binds; the
    // holder checks AuthorName and AuthorImage for null before it uses them.
    view = finder.findOptionalView(source, R.id.post_author_image, null);
    target.AuthorImage = finder.castView(view, R.id.post_author_image, "field 'AuthorImage'");
    view = finder.findOptionalView(source, R.id.post_author, null);
    target.AuthorName = finder.castView(view, R.id.post_author, "field 'AuthorName'");
    view = finder.findOptionalView(source, R.id.post_author_score, null);
    target.AuthorScore = finder.castView(view, R.id.post_author_score, "field 'AuthorScore'");
    view = finder.findRequiredView(source, R.id.post_image, "field 'Image' and method 'clickImage'");
    target.Image = finder.castView(view, R.id.post_image, "field 'Image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickImage();
      }
    });
    view = finder.findRequiredView(source, R.id.post_play_button, "field 'PlayButton'");
    target.PlayButton = finder.castView(view, R.id.post_play_button, "field 'PlayButton'");
    view = finder.findRequiredView(source, R.id.post_options, "field 'PostOptions' and method 'clickOptions'");
    target.PostOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickOptions();
      }
    });
    // The row root only gets a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.post_item, "method 'clickItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
    // The avatar listener is attached only when that view exists in the inflated layout.
    view = finder.findOptionalView(source, R.id.post_avatar, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAvatar();
        }
      });
    }
    view = finder.findRequiredView(source, R.id.post_delete, "method 'clickDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.Text = null;
    target.Date = null;
    target.FavoriteCount = null;
    target.FavoriteIcon = null;
    target.CommentCount = null;
    target.AuthorImage = null;
    target.AuthorName = null;
    target.AuthorScore = null;
    target.Image = null;
    target.PlayButton = null;
    target.PostOptions = null;
  }
}
