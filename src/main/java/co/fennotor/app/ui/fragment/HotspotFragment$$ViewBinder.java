/*
 * Connects the hotspot screen's layout to its fragment. bind looks up each view by id in the given
 * source and stores it in the matching fragment field. It also attaches click handlers that call
 * clickDebug, clickLocate and clickRefresh. unbind sets the same fields back to null, and the
 * fragment's null checks on web, refresh and venueName rely on that to ignore late callbacks. bind
 * must run after the layout is inflated and before any of those fields are read.
 */
package co.fennotor.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class HotspotFragment$$ViewBinder<T extends HotspotFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent, so every
   * one of these ids must exist in the inflated layout; the single view variable is reused for
   * each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.coordinator = view;
    view = finder.findRequiredView(source, R.id.hotspot_debug, "field 'debug' and method 'clickDebug'");
    target.debug = view;
    // Debouncing ignores further clicks until the main thread re-enables them, so a double tap
    // runs clickDebug once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickDebug();
      }
    });
    view = finder.findRequiredView(source, R.id.hotspot_web, "field 'web'");
    // castView narrows the found View to the field's declared type, here WebView, and reports the
    // quoted field if the view has another type; fields declared as plain View skip the cast.
    target.web = finder.castView(view, R.id.hotspot_web, "field 'web'");
    view = finder.findRequiredView(source, R.id.hotspot_warning, "field 'locationWarning'");
    target.locationWarning = view;
    view = finder.findRequiredView(source, R.id.hotspot_sheet, "field 'sheet'");
    target.sheet = view;
    view = finder.findRequiredView(source, R.id.hotspot_locate, "field 'locate' and method 'clickLocate'");
    target.locate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickLocate();
      }
    });
    view = finder.findRequiredView(source, R.id.hotspot_refresh, "field 'refresh' and method 'clickRefresh'");
    target.refresh = finder.castView(view, R.id.hotspot_refresh, "field 'refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickRefresh();
      }
    });
    view = finder.findRequiredView(source, R.id.hotspot_venue, "field 'venue'");
    target.venue = view;
    view = finder.findRequiredView(source, R.id.hotspot_people, "field 'people'");
    target.people = finder.castView(view, R.id.hotspot_people, "field 'people'");
    view = finder.findRequiredView(source, R.id.hotspot_counts, "field 'counts'");
    target.counts = finder.castView(view, R.id.hotspot_counts, "field 'counts'");
    view = finder.findRequiredView(source, R.id.hotspot_avg_age, "field 'averageAge'");
    target.averageAge = finder.castView(view, R.id.hotspot_avg_age, "field 'averageAge'");
    view = finder.findRequiredView(source, R.id.hotspot_venues_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.hotspot_venues_recycler, "field 'recycler'");
    // The venue_ ids are searched in the same source as the hotspot views, so the venue detail
    // views must sit inside this fragment's layout.
    view = finder.findRequiredView(source, R.id.venue_name, "field 'venueName'");
    target.venueName = finder.castView(view, R.id.venue_name, "field 'venueName'");
    view = finder.findRequiredView(source, R.id.venue_distance, "field 'venueDistance'");
    target.venueDistance = finder.castView(view, R.id.venue_distance, "field 'venueDistance'");
    view = finder.findRequiredView(source, R.id.venue_type, "field 'venueType'");
    target.venueType = finder.castView(view, R.id.venue_type, "field 'venueType'");
    view = finder.findRequiredView(source, R.id.venue_hours, "field 'venueHours'");
    target.venueHours = finder.castView(view, R.id.venue_hours, "field 'venueHours'");
    view = finder.findRequiredView(source, R.id.venue_url, "field 'venueUrl'");
    target.venueUrl = finder.castView(view, R.id.venue_url, "field 'venueUrl'");
    view = finder.findRequiredView(source, R.id.venue_phone, "field 'venuePhone'");
    target.venuePhone = finder.castView(view, R.id.venue_phone, "field 'venuePhone'");
    view = finder.findRequiredView(source, R.id.venue_address, "field 'venueAddress'");
    target.venueAddress = finder.castView(view, R.id.venue_address, "field 'venueAddress'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views. After this call
   * the fragment sees null in each of these fields.
   */
  @Override public void unbind(T target) {
    target.coordinator = null;
    target.debug = null;
    target.web = null;
    target.locationWarning = null;
    target.sheet = null;
    target.locate = null;
    target.refresh = null;
    target.venue = null;
    target.people = null;
    target.counts = null;
    target.averageAge = null;
    target.recycler = null;
    target.venueName = null;
    target.venueDistance = null;
    target.venueType = null;
    target.venueHours = null;
    target.venueUrl = null;
    target.venuePhone = null;
    target.venueAddress = null;
  }
}
