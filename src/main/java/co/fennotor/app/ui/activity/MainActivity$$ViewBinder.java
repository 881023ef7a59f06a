/*
 * Binds MainActivity's notification banner views on top of what the BaseActivity binder binds, and
 * routes clicks on the banner container to clickClose. Unbind clears the same three fields after
 * the parent's unbind.
 */
package co.fennotor.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.notification_container, "field 'notification' and method 'clickClose'");
    target.notification = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls clickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    // castView casts the found view to the field's type, TextView, for both text fields.
    target.notificationTitle = finder.castView(finder.findRequiredView(source, R.id.notification_title, "field 'notificationTitle'"), R.id.notification_title, "field 'notificationTitle'");
    target.notificationText = finder.castView(finder.findRequiredView(source, R.id.notification_text, "field 'notificationText'"), R.id.notification_text, "field 'notificationText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.notification = null;
    target.notificationTitle = null;
    target.notificationText = null;
  }
}
