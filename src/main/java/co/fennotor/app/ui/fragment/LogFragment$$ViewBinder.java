/*
 * Connects the log screen's layout to its fragment: the text and scroll views are stored in
 * fields, and the clear button gets a debounced listener that calls clickClear. unbind nulls the
 * two fields.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class LogFragment$$ViewBinder<T extends LogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_text, "field 'text'");
    target.text = finder.castView(view, R.id.log_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.log_scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.log_scroll, "field 'scroll'");
    // log_clear is wired for its click only and has no field, so unbind has nothing to reset for
    // it.
    view = finder.findRequiredView(source, R.id.log_clear, "method 'clickClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickClear();
      }
    });
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.scroll = null;
  }
}
