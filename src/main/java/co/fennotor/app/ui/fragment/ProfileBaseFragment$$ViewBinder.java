/*
 * Connects the views shared by every profile fragment: the connect, hide, requested and connected
 * controls, plus name and image. bind stores each view and routes clicks on connect, hide and
 * connected to clickConnect, clickHide and clickConnected. unbind nulls all six fields.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

// Generated code from Butter Knife. Do not modify!
public class ProfileBaseFragment$$ViewBinder<T extends co.fennotor.app.ui.fragment.ProfileBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws if the id is absent, so every layout bound through this class must
    // contain all six views.
    view = finder.findRequiredView(source, R.id.profile_connect, "field 'connect' and method 'clickConnect'");
    target.connect = view;
    // Each debounced listener ignores a repeat tap that comes in before the earlier one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.clickConnect();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_hide, "field 'hide' and method 'clickHide'");
    target.hide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.clickHide();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_requested, "field 'requested'");
    target.requested = view;
    view = finder.findRequiredView(source, R.id.profile_connected, "field 'connected' and method 'clickConnected'");
    target.connected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.clickConnected();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_name, "field 'name'");
    target.name = finder.castView(view, R.id.profile_name, "field 'name'");
    // image is declared as an ImageView, so castView checks the found view's type before storing
    // it.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'image'");
    target.image = finder.castView(view, R.id.profile_image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.connect = null;
    target.hide = null;
    target.requested = null;
    target.connected = null;
    target.name = null;
    target.image = null;
  }
}
