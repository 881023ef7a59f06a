/*
 * Looks up the badge label by ID in an inflated row, casts it into the holder's Text field, and
 * clears that field again on unbind.
 */
package co.fennotor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class BadgeAdapter$ViewHolder$$ViewBinder<T extends BadgeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without this ID fails here, and the error names field 'Text'.
    view = finder.findRequiredView(source, R.id.text_badge_text, "field 'Text'");
    target.Text = finder.castView(view, R.id.text_badge_text, "field 'Text'");
  }

  @Override public void unbind(T target) {
    target.Text = null;
  }
}
