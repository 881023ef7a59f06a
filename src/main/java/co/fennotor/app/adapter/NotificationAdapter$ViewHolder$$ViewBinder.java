/*
 * Connects a notification row's views to its holder: bind looks up the title, info text, icon and
 * date views by id and stores them in Title, Text, Icon and Date, and unbind nulls all four. No
 * click handling is attached to this row.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class NotificationAdapter$ViewHolder$$ViewBinder<T extends NotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_title, "field 'Title'");
    target.Title = finder.castView(view, R.id.notification_title, "field 'Title'");
    view = finder.findRequiredView(source, R.id.notification_info, "field 'Text'");
    target.Text = finder.castView(view, R.id.notification_info, "field 'Text'");
    view = finder.findRequiredView(source, R.id.notification_icon, "field 'Icon'");
    target.Icon = finder.castView(view, R.id.notification_icon, "field 'Icon'");
    view = finder.findRequiredView(source, R.id.notification_date, "field 'Date'");
    target.Date = finder.castView(view, R.id.notification_date, "field 'Date'");
  }

  @Override public void unbind(T target) {
    target.Title = null;
    target.Text = null;
    target.Icon = null;
    target.Date = null;
  }
}
