/*
 * Attaches ProfileFragment's pager and toggle views from the layout by id, and clears both in
 * unbind. bind needs the layout in place, since each lookup is required and fails when its id is
 * missing.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ProfileFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.feed_toggle, "field 'toggle'");
    target.toggle = finder.castView(view, R.id.feed_toggle, "field 'toggle'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.toggle = null;
  }
}
