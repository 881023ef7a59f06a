/*
 * Connects a date-header row's view to its holder: bind looks up the required message_date view
 * and stores it in date, and unbind sets date back to null.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class MessageAdapter$HeaderViewHolder$$ViewBinder<T extends MessageAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_date, "field 'date'");
    target.date = finder.castView(view, R.id.message_date, "field 'date'");
  }

  @Override public void unbind(T target) {
    target.date = null;
  }
}
