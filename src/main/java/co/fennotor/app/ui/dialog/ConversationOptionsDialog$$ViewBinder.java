/*
 * Connects a ConversationOptionsDialog to its four option rows: bind finds each row in the
 * dialog's content, stores it in the matching field and sends its clicks to the method of the same
 * name, and unbind clears those fields. ButterKnife uses this binder when the dialog binds or
 * unbinds itself, so every id here must exist in the layout the dialog sets as its content first.
 */
package co.fennotor.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ConversationOptionsDialog$$ViewBinder<T extends ConversationOptionsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception with this description when the id is absent, instead of
    // returning null.
    view = finder.findRequiredView(source, R.id.option_load_user_profile, "field 'loadProfile' and method 'loadProfile'");
    target.loadProfile = finder.castView(view, R.id.option_load_user_profile, "field 'loadProfile'");
    // The debouncing listener ignores further taps until the first one has been handled, so a
    // quick double tap calls loadProfile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.option_block_user, "field 'block' and method 'block'");
    target.block = finder.castView(view, R.id.option_block_user, "field 'block'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.block();
      }
    });
    view = finder.findRequiredView(source, R.id.option_report_user, "field 'report' and method 'report'");
    target.report = finder.castView(view, R.id.option_report_user, "field 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.report();
      }
    });
    view = finder.findRequiredView(source, R.id.option_unmatch_user, "field 'unmatch' and method 'unmatch'");
    target.unmatch = finder.castView(view, R.id.option_unmatch_user, "field 'unmatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.unmatch();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the four view fields are cleared; the dialog's listener stays as it was.
    target.loadProfile = null;
    target.block = null;
    target.report = null;
    target.unmatch = null;
  }
}
