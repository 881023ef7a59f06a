/*
 * Wires a comment row's six views into the holder by ID and attaches a click handler to the row
 * container that calls the holder's clickItem. Every view here is required, so a layout missing
 * any of these IDs fails at bind time, with a message naming the field. unbind sets the six view
 * fields back to null.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_text, "field 'Text'");
    target.Text = finder.castView(view, R.id.comment_text, "field 'Text'");
    view = finder.findRequiredView(source, R.id.comment_date, "field 'Date'");
    target.Date = finder.castView(view, R.id.comment_date, "field 'Date'");
    view = finder.findRequiredView(source, R.id.comment_author, "field 'AuthorName'");
    target.AuthorName = finder.castView(view, R.id.comment_author, "field 'AuthorName'");
    view = finder.findRequiredView(source, R.id.comment_author_image, "field 'AuthorImage'");
    target.AuthorImage = finder.castView(view, R.id.comment_author_image, "field 'AuthorImage'");
    view = finder.findRequiredView(source, R.id.comment_author_initial, "field 'AuthorInitial'");
    target.AuthorInitial = finder.castView(view, R.id.comment_author_initial, "field 'AuthorInitial'");
    // The status image is found under the comment_author_score ID but stored in AuthorMatchStatus.
    view = finder.findRequiredView(source, R.id.comment_author_score, "field 'AuthorMatchStatus'");
    target.AuthorMatchStatus = finder.castView(view, R.id.comment_author_score, "field 'AuthorMatchStatus'");
    view = finder.findRequiredView(source, R.id.comment_item, "method 'clickItem'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
  }

  @Override public void unbind(T target) {
    target.Text = null;
    target.Date = null;
    target.AuthorName = null;
    target.AuthorImage = null;
    target.AuthorInitial = null;
    target.AuthorMatchStatus = null;
  }
}
