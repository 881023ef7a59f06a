/*
 * Binds a ReportAbuseDialog: the prompt text view goes into its field, and six rows (five reasons
 * and a cancel) each get a debouncing click listener that calls the dialog method of the same
 * name. unbind clears only the prompt, because it is the one view kept in a field.
 */
package co.fennotor.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ReportAbuseDialog$$ViewBinder<T extends ReportAbuseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing and castView throws if the view is not a
    // TextView, and both put the field description in the message.
    target.prompt = finder.castView(finder.findRequiredView(source, R.id.report_user_prompt, "field 'prompt'"), R.id.report_user_prompt, "field 'prompt'");
    // The reason rows are not stored in fields; they are reached only through their click
    // listeners.
    view = finder.findRequiredView(source, R.id.report_spam, "method 'reportSpam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportSpam();
      }
    });
    view = finder.findRequiredView(source, R.id.report_inappropriate, "method 'reportInappropriate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportInappropriate();
      }
    });
    view = finder.findRequiredView(source, R.id.report_media, "method 'reportMedia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportMedia();
      }
    });
    view = finder.findRequiredView(source, R.id.report_bully, "method 'reportBully'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportBully();
      }
    });
    view = finder.findRequiredView(source, R.id.report_other, "method 'reportOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportOther();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_report, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override public void unbind(T target) {
    target.prompt = null;
  }
}
