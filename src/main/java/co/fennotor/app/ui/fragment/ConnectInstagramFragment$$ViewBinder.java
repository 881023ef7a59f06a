/*
 * Binds the fragment's web field to the web_view view, cast to WebView, and clears it on unbind.
 */
package co.fennotor.app.ui.fragment;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class ConnectInstagramFragment$$ViewBinder<T extends ConnectInstagramFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.web = finder.castView(finder.findRequiredView(source, R.id.web_view, "field 'web'"), R.id.web_view, "field 'web'");
  }

  @Override public void unbind(T target) {
    target.web = null;
  }
}
