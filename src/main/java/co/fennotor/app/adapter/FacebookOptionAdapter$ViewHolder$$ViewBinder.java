/*
 * Binds the Text view that every FacebookOptionAdapter row shares, so both item and footer holders
 * get it. The item binder builds on this class through super.bind and super.unbind.
 */
package co.fennotor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class FacebookOptionAdapter$ViewHolder$$ViewBinder<T extends FacebookOptionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_option_text, "field 'Text'");
    target.Text = finder.castView(view, R.id.item_option_text, "field 'Text'");
  }

  @Override public void unbind(T target) {
    target.Text = null;
  }
}
