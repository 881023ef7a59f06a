/*
 * Connects a TabHomeFragment to its inflated layout. bind looks up the pager and feed toggle
 * views, stores them in the target's fields, and routes taps on the compose view to clickCompose.
 * unbind clears only the two fields; the click listener stays on the view.
 */
package co.fennotor.app.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;
import co.fennotor.app.ui.widget.ToggleSwitch;

public class TabHomeFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.TabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the id, and castView
    // then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.feed_toggle, "field 'feedToggle'");
    target.feedToggle = finder.castView(view, R.id.feed_toggle, "field 'feedToggle'");
    view = finder.findRequiredView(source, R.id.home_compose, "method 'clickCompose'");
    // DebouncingOnClickListener ignores a tap that comes right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.clickCompose();
      }
    });
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.feedToggle = null;
  }
}
