/*
 * Connects the conversation screen's layout to a ConversationFragment. bind finds each required
 * view by id inside source through the ButterKnife Finder, casts it to the field's type where
 * needed and stores it on the fragment. It then gives the send, attach and toolbar-dots views
 * debouncing click listeners that call the fragment's handlers. unbind clears the six view fields
 * again. The quoted descriptions only name the field or method in the error raised when a required
 * view is missing from the layout.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ConversationFragment$$ViewBinder<T extends ConversationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.messageEdit = finder.castView(finder.findRequiredView(source, R.id.conversation_message_edit, "field 'messageEdit'"), R.id.conversation_message_edit, "field 'messageEdit'");
    target.typingIndicator = finder.findRequiredView(source, R.id.conversation_is_typing, "field 'typingIndicator'");
    target.titleImage = finder.castView(finder.findRequiredView(source, R.id.conversation_avatar, "field 'titleImage'"), R.id.conversation_avatar, "field 'titleImage'");
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.conversation_title, "field 'titleText'"), R.id.conversation_title, "field 'titleText'");
    target.recycler = finder.castView(finder.findRequiredView(source, R.id.conversation_recycler, "field 'recycler'"), R.id.conversation_recycler, "field 'recycler'");
    // The empty view is found by the platform id android.R.id.empty, not by an id from the app's
    // own resources.
    target.empty = finder.castView(finder.findRequiredView(source, android.R.id.empty, "field 'empty'"), android.R.id.empty, "field 'empty'");
    // One local is reused for each clickable view, because the three click-only views are not kept
    // on the fragment.
    View view;
    view = finder.findRequiredView(source, R.id.conversation_send, "method 'clickSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSend();
      }
    });
    view = finder.findRequiredView(source, R.id.conversation_attach_media, "method 'clickAttach'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAttach();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_dots, "method 'clickDots'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDots();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views and keep the fragment
   * reachable through them for as long as those views live.
   */
  @Override public void unbind(T target) {
    target.messageEdit = null;
    target.typingIndicator = null;
    target.titleImage = null;
    target.titleText = null;
    target.recycler = null;
    target.empty = null;
  }
}
