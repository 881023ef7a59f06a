/*
 * Binds a conversation row's views into the holder and routes taps on the row container to
 * clickItem. The name, avatar and status views are required. The date and text views are optional,
 * so a layout without them leaves those fields null instead of failing, and the adapter checks for
 * null before using them. unbind clears all five view fields.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ConversationAdapter$ViewHolder$$ViewBinder<T extends ConversationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_user, "field 'User'");
    target.User = finder.castView(view, R.id.conversation_user, "field 'User'");
    // findOptionalView returns null when the ID is absent, and the cast passes that null on to the
    // field.
    view = finder.findOptionalView(source, R.id.conversation_date, null);
    target.Date = finder.castView(view, R.id.conversation_date, "field 'Date'");
    view = finder.findOptionalView(source, R.id.conversation_text, null);
    target.Text = finder.castView(view, R.id.conversation_text, "field 'Text'");
    view = finder.findRequiredView(source, R.id.conversation_author_image, "field 'Image'");
    target.Image = finder.castView(view, R.id.conversation_author_image, "field 'Image'");
    view = finder.findRequiredView(source, R.id.conversation_author_score, "field 'Score'");
    target.Score = finder.castView(view, R.id.conversation_author_score, "field 'Score'");
    view = finder.findRequiredView(source, R.id.conversation_item, "method 'clickItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
  }

  @Override public void unbind(T target) {
    target.User = null;
    target.Date = null;
    target.Text = null;
    target.Image = null;
    target.Score = null;
  }
}
