/*
 * Binds the tab_content pager and the tab_strip view of TabsFragment's layout to its tabPager and
 * tabStrip fields. It attaches no listeners. unbind sets both fields back to null.
 */
package co.fennotor.app.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;
import co.fennotor.app.ui.widget.SimpleTabStrip;

public class TabsFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.TabsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks either id, findRequiredView fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.tab_content, "field 'tabPager'");
    target.tabPager = finder.castView(view, R.id.tab_content, "field 'tabPager'");
    view = finder.findRequiredView(source, R.id.tab_strip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tab_strip, "field 'tabStrip'");
  }

  /**
   * After this, tabStrip is null, and updateTabs and onBackPressed use it without a check.
   */
  @Override public void unbind(T target) {
    target.tabPager = null;
    target.tabStrip = null;
  }
}
