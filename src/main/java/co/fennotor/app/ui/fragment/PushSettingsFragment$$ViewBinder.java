/*
 * Connects PushSettingsFragment's four ToggleButton fields to their views by id, casting each to
 * the field's type. Each is looked up as a required view, so a layout missing one of the ids fails
 * binding with that field named in the message. unbind clears the same four fields.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class PushSettingsFragment$$ViewBinder<T extends PushSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.push_direct_messages, "field 'messages'");
    target.messages = finder.castView(view, R.id.push_direct_messages, "field 'messages'");
    view = finder.findRequiredView(source, R.id.push_news_feed, "field 'newsfeed'");
    target.newsfeed = finder.castView(view, R.id.push_news_feed, "field 'newsfeed'");
    view = finder.findRequiredView(source, R.id.push_matches, "field 'matches'");
    target.matches = finder.castView(view, R.id.push_matches, "field 'matches'");
    view = finder.findRequiredView(source, R.id.push_general, "field 'general'");
    target.general = finder.castView(view, R.id.push_general, "field 'general'");
  }

  @Override public void unbind(T target) {
    target.messages = null;
    target.newsfeed = null;
    target.matches = null;
    target.general = null;
  }
}
