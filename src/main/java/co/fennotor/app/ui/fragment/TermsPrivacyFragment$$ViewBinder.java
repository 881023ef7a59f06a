/*
 * Routes taps in TermsPrivacyFragment's layout to its methods: terms_privacy calls clickPrivacy
 * and terms_terms calls clickTerms, each through a debouncing listener. No fields are bound, so
 * unbind has nothing to clear, and the listeners remain on the views.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class TermsPrivacyFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.TermsPrivacyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.terms_privacy, "method 'clickPrivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.clickPrivacy();
      }
    });
    // The same local variable is reused for the second view.
    view = finder.findRequiredView(source, R.id.terms_terms, "method 'clickTerms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.clickTerms();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
