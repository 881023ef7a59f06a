/*
 * RecyclerView adapter that lists nearby venues with their name and their distance from a given
 * location. updateVenues swaps in a new list and location together, and every bind reads both, so
 * the distance text reflects the location passed with the current list. Row clicks go through the
 * holder's clickItem to the listener supplied at construction, which receives the venue at the
 * clicked row. The component is asked to inject this adapter in the constructor.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.api.HotSpotLocation;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class VenueAdapter extends BaseAdapter<VenueAdapter.ViewHolder>
    {
    public interface OnVenueClickListener
        {
        void onVenueClick(HotSpotLocation venue);
        }

    /**
     * This is null until updateVenues runs, and formatDistance then yields an empty string for
     * every row.
     */
    private Location location;
    private List<HotSpotLocation> venues = new ArrayList<>();
    private OnVenueClickListener listener;

    public VenueAdapter(Context context, AppComponent component, OnVenueClickListener listener)
        {
        super(context);
        this.listener = listener;
        component.inject(this);
        }

    public void updateVenues(Location location, List<HotSpotLocation> venues)
        {
        // The caller's list is kept by reference, so clearVenues later empties that same list.
        this.venues = venues;
        this.location = location;
        notifyDataSetChanged();
        }

    public void clearVenues()
        {
        this.venues.clear();
        notifyDataSetChanged();
        }

    public HotSpotLocation getVenue(int index)
        {
        return venues.get(index);
        }

    @Override
    public int getItemCount()
        {
        return venues.size();
        }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
        return inflateViewHolder(parent, viewType);
        }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
        {
        bindVenue(holder, position);
        }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType)
        {
        View itemView = inflateItem(R.layout.item_venue, parent);
        // This pass runs after the default pass in inflateItem, so its choice of face, light for
        // normal text, is the one left on the views.
        TypefaceUtils.applyTypefaceRecursive(itemView, true);
        return new ViewHolder(itemView);
        }

    public void bindVenue(ViewHolder holder, int position)
        {
        HotSpotLocation venue = venues.get(position);
        holder.Name.setText(venue.Name);
        // The distance text is empty when location is null or the venue has a zero coordinate.
        holder.Distance.setText(AppUtils.formatDistance(location, venue.Lat, venue.Lng));
        }

    public class ViewHolder extends BaseAdapter<ViewHolder>.BaseViewHolder
        {
        @Bind(R.id.venue_name)
        TextView Name;

        @Bind(R.id.venue_distance)
        TextView Distance;

        public ViewHolder(View itemView)
            {
            super(itemView);
            ButterKnife.bind(this, itemView);
            }

        @OnClick(R.id.venue_item)
        public void clickItem()
            {
            // getLayoutPosition maps the tapped row back to its index in the current list.
            listener.onVenueClick(venues.get(getLayoutPosition()));
            }
        }
    }
