/*
 * Binds PostFragment's three RecyclerViews, its empty-state and header views, the comment field
 * and the loading view to their layout IDs. Views typed as plain View are assigned without a cast.
 * Taps on the send button go to clickSend through a debounced listener. unbind clears all eight
 * fields, so the fragment keeps no view references in them after that.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class PostFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.PostFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_likes_recycler, "field 'likes'");
    target.likes = finder.castView(view, R.id.post_likes_recycler, "field 'likes'");
    view = finder.findRequiredView(source, R.id.post_post_recycler, "field 'posts'");
    target.posts = finder.castView(view, R.id.post_post_recycler, "field 'posts'");
    view = finder.findRequiredView(source, R.id.post_comments_recycler, "field 'comments'");
    target.comments = finder.castView(view, R.id.post_comments_recycler, "field 'comments'");
    view = finder.findRequiredView(source, R.id.post_comments_empty, "field 'commentsEmpty'");
    target.commentsEmpty = view;
    view = finder.findRequiredView(source, R.id.post_likes_empty, "field 'likesEmpty'");
    target.likesEmpty = view;
    view = finder.findRequiredView(source, R.id.post_likes_header, "field 'likesHeader'");
    target.likesHeader = view;
    view = finder.findRequiredView(source, R.id.post_comment_edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.post_comment_edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = view;
    view = finder.findRequiredView(source, R.id.post_comment_send, "method 'clickSend'");
    // Debouncing drops rapid repeat taps, so a quick double tap on send calls clickSend only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.likes = null;
    target.posts = null;
    target.comments = null;
    target.commentsEmpty = null;
    target.likesEmpty = null;
    target.likesHeader = null;
    target.edit = null;
    target.loading = null;
  }
}
