/*
 * Wires SettingsFragment to its layout. Six views are stored in fields, and fifteen clickable
 * views each get a debouncing listener that calls one click method on the fragment. Every lookup
 * uses findRequiredView, so a layout missing any of these ids stops binding with an error naming
 * the field or method. The profile image is the one view that is both stored and clickable, while
 * the other clickable views are not kept. unbind clears only the six fields.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it, and each listener keeps
   * calling into this fragment instance for as long as the view holds it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing image view is reported
    // against both uses.
    view = finder.findRequiredView(source, R.id.profile_view_image, "field 'profileImage' and method 'clickImage'");
    target.profileImage = finder.castView(view, R.id.profile_view_image, "field 'profileImage'");
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // debounced, then forwards to clickImage, whose tap counter only sees clicks that get through.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickImage();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_name, "field 'profileName'");
    target.profileName = finder.castView(view, R.id.profile_view_name, "field 'profileName'");
    view = finder.findRequiredView(source, R.id.profile_view_debug, "field 'debug'");
    // debug is stored as a plain View, so no cast is needed.
    target.debug = view;
    view = finder.findRequiredView(source, R.id.profile_view_version, "field 'version'");
    target.version = finder.castView(view, R.id.profile_view_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.profile_view_referral_prompt, "field 'referralPrompt'");
    target.referralPrompt = finder.castView(view, R.id.profile_view_referral_prompt, "field 'referralPrompt'");
    view = finder.findRequiredView(source, R.id.profile_view_referral_value, "field 'referralCode'");
    target.referralCode = finder.castView(view, R.id.profile_view_referral_value, "field 'referralCode'");
    // Method-only bindings store nothing on the fragment, and the local view variable is simply
    // reused for the next lookup.
    view = finder.findRequiredView(source, R.id.profile_view_logout, "method 'clickLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickLogout();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_deactivate, "method 'clickDeactivateAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickDeactivateAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_send_token, "method 'clickToken'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickToken();
        }
      });
    // Each listener calls the fragment method whose name is in the description, so renaming a
    // click method means changing the call here too.
    view = finder.findRequiredView(source, R.id.profile_view_reset, "method 'clickReset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickReset();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_refer, "method 'clickRefer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickRefer();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_edit, "method 'clickEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_filter, "method 'clickFilterSettings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickFilterSettings();
        }
      });
    // Push settings are reached by posting from clickPushSettings, not opened here.
    view = finder.findRequiredView(source, R.id.profile_view_push, "method 'clickPushSettings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickPushSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_report, "method 'clickReport'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickReport();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_share, "method 'clickShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickShare();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_help, "method 'clickHelp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickHelp();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_terms, "method 'clickTerms'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickTerms();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_view_view, "method 'clickViewProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickViewProfile();
        }
      });
    // Last binding in bind; a new clickable view needs its own lookup and listener like these,
    // matching its @OnClick id in SettingsFragment.
    view = finder.findRequiredView(source, R.id.profile_view_ambassador, "method 'clickAmbassador'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAmbassador();
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners stay on the views and keep referencing the
   * fragment until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.profileImage = null;
    target.profileName = null;
    target.debug = null;
    target.version = null;
    target.referralPrompt = null;
    target.referralCode = null;
  }
}
