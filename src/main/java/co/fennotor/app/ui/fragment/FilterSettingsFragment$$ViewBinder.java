/*
 * Binds the filter screen's two label TextViews and its age-range and distance selectors by id,
 * and nulls all four on unbind. Unlike the list binders it has no superclass binding to run first.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.fennotor.app.R;
import co.fennotor.app.ui.widget.AgeRangeSelector;
import co.fennotor.app.ui.widget.DistanceSelector;

public class FilterSettingsFragment$$ViewBinder<T extends FilterSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, so each of these
    // views must exist in the filter settings layout.
    view = finder.findRequiredView(source, R.id.filter_age_text, "field 'ageText'");
    target.ageText = finder.castView(view, R.id.filter_age_text, "field 'ageText'");
    view = finder.findRequiredView(source, R.id.filter_distance_text, "field 'distanceText'");
    target.distanceText = finder.castView(view, R.id.filter_distance_text, "field 'distanceText'");
    view = finder.findRequiredView(source, R.id.filter_age_range, "field 'ageRange'");
    target.ageRange = finder.castView(view, R.id.filter_age_range, "field 'ageRange'");
    view = finder.findRequiredView(source, R.id.filter_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.filter_distance, "field 'distance'");
  }

  @Override public void unbind(T target) {
    target.ageText = null;
    target.distanceText = null;
    target.ageRange = null;
    target.distance = null;
  }
}
