/*
 * Binds a WebFragment's title label, web view and progress view by id, failing with the named
 * field if one is missing, and clears all three references in unbind.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_title, "field 'title'");
    target.title = finder.castView(view, R.id.web_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.web_progress, "field 'progress'");
    target.progress = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.webView = null;
    target.progress = null;
  }
}
