/*
 * Wires the login screen's views to a LoginFragment. bind looks up each required view by ID and
 * casts it into the matching field. It also attaches click listeners that forward taps to
 * clickTos, clickPrivacy and clickLogin. unbind clears the three view fields. bind must run after
 * the login layout is inflated, because a missing ID fails the required-view lookup, and the
 * quoted description names the field or method in that error.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class LoginFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.LoginFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_info, "field 'info'");
    target.info = finder.castView(view, R.id.login_info, "field 'info'");
    view = finder.findRequiredView(source, R.id.login_slides, "field 'pager'");
    target.pager = finder.castView(view, R.id.login_slides, "field 'pager'");
    view = finder.findRequiredView(source, R.id.login_slides_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.login_slides_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.login_terms, "method 'clickTos'");
    // DebouncingOnClickListener drops repeated taps that come in quick succession, so one press of
    // the terms link posts a single TosEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTos();
      }
    });
    view = finder.findRequiredView(source, R.id.login_privacy, "method 'clickPrivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
    view = finder.findRequiredView(source, R.id.login_facebook, "method 'clickLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.info = null;
    target.pager = null;
    target.indicator = null;
  }
}
