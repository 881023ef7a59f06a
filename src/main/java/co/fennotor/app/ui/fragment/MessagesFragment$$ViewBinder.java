/*
 * Assigns MessagesFragment's pager and toggle fields from the views with IDs pager and
 * messages_toggle, and clears both again in unbind. No click handlers are bound.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.fennotor.app.R;

public class MessagesFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.MessagesFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.messages_toggle, "field 'toggle'");
    target.toggle = finder.castView(view, R.id.messages_toggle, "field 'toggle'");
  }

  @Override
  public void unbind(T target) {
    target.pager = null;
    target.toggle = null;
  }
}
