/*
 * Connects an onboarding slide's views to its holder: bind looks up the image, title and text
 * views by id into Image, Title and Text, and unbind sets all three back to null.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import co.fennotor.app.R;

public class OnboardSlidesAdapter$ViewHolder$$ViewBinder<T extends OnboardSlidesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slide_onboard_image, "field 'Image'");
    target.Image = finder.castView(view, R.id.slide_onboard_image, "field 'Image'");
    view = finder.findRequiredView(source, R.id.slide_onboard_title, "field 'Title'");
    target.Title = finder.castView(view, R.id.slide_onboard_title, "field 'Title'");
    view = finder.findRequiredView(source, R.id.slide_onboard_text, "field 'Text'");
    target.Text = finder.castView(view, R.id.slide_onboard_text, "field 'Text'");
  }

  /**
   * Once these fields are null, the holder no longer references the page's views.
   */
  @Override public void unbind(T target) {
    target.Image = null;
    target.Title = null;
    target.Text = null;
  }
}
