/*
 * Connects a VenueAdapter row holder to its views. bind looks up the name and distance text views
 * by id and casts them into the holder's fields, and routes clicks on the row container to
 * clickItem. unbind clears the two view fields but leaves the click listener on the view.
 */
package co.fennotor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class VenueAdapter$ViewHolder$$ViewBinder<T extends co.fennotor.app.adapter.VenueAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the row layout, and its message names the
    // field.
    view = finder.findRequiredView(source, R.id.venue_name, "field 'Name'");
    target.Name = finder.castView(view, R.id.venue_name, "field 'Name'");
    view = finder.findRequiredView(source, R.id.venue_distance, "field 'Distance'");
    target.Distance = finder.castView(view, R.id.venue_distance, "field 'Distance'");
    view = finder.findRequiredView(source, R.id.venue_item, "method 'clickItem'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap yields one clickItem call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickItem();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.Name = null;
    target.Distance = null;
  }
}
