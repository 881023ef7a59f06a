/*
 * Connects the conversations screen's layout to a ConversationsFragment. bind stores the two
 * lists, their headers, the content and empty views, the search field and the cancel view on the
 * fragment. Cancel is both kept as a field and wired to clickCancel, and meet-people is only wired
 * to meetPeople. Clicks go through ButterKnife's debouncing listener, and a missing required view
 * makes bind fail with the quoted description. unbind clears the eight stored fields but leaves
 * the click listeners attached.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ConversationsFragment$$ViewBinder<T extends ConversationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.connectionsHeader = finder.castView(finder.findRequiredView(source, R.id.conversations_connections_header, "field 'connectionsHeader'"), R.id.conversations_connections_header, "field 'connectionsHeader'");
    target.conversationsHeader = finder.castView(finder.findRequiredView(source, R.id.conversations_messages_header, "field 'conversationsHeader'"), R.id.conversations_messages_header, "field 'conversationsHeader'");
    target.connections = finder.castView(finder.findRequiredView(source, R.id.conversations_connections, "field 'connections'"), R.id.conversations_connections, "field 'connections'");
    target.conversations = finder.castView(finder.findRequiredView(source, R.id.conversations_messages, "field 'conversations'"), R.id.conversations_messages, "field 'conversations'");
    // content and empty are kept as plain View, so no cast is needed.
    target.content = finder.findRequiredView(source, R.id.conversations_content, "field 'content'");
    target.search = finder.castView(finder.findRequiredView(source, R.id.conversations_search, "field 'search'"), R.id.conversations_search, "field 'search'");
    View view;
    view = finder.findRequiredView(source, R.id.conversations_search_cancel, "field 'cancel' and method 'clickCancel'");
    target.cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    // Here empty uses the app's own R.id.empty, unlike the conversation screen, which uses the
    // platform id.
    target.empty = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The meet-people view only needs a click handler, so it goes through the shared local and is
    // not stored.
    view = finder.findRequiredView(source, R.id.conversations_meet_people, "method 'meetPeople'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.meetPeople();
      }
    });
  }

  @Override public void unbind(T target) {
    target.connectionsHeader = null;
    target.conversationsHeader = null;
    target.connections = null;
    target.conversations = null;
    target.content = null;
    target.search = null;
    target.cancel = null;
    target.empty = null;
  }
}
