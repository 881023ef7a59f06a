/*
 * Sends taps on the pass and cancel rows of a PostOptionsDialog to its pass and cancel methods
 * through debouncing listeners. No view is kept in a field, so unbind has nothing to clear.
 */
package co.fennotor.app.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class PostOptionsDialog$$ViewBinder<T extends PostOptionsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.option_pass_user, "method 'pass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pass();
      }
    });
    // The call goes to the dialog's own cancel override, not to the default Dialog behaviour.
    view = finder.findRequiredView(source, R.id.option_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
