/*
 * Shows Facebook photos in a RecyclerView that grows as the user scrolls. addPhotos appends a page
 * and announces only the inserted range. Binding the last row asks the listener for the next page
 * through onLoadMore, and lastBoundPosition limits that request to once per end position.
 * clearPhotos empties the list and resets that marker so paging can start over.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.facebook.FacebookPhoto;

import java.util.ArrayList;
import java.util.List;

public class FacebookPhotoAdapter extends BaseAdapter<FacebookPhotoAdapter.ViewHolder> {

    public interface OnPhotoListener {
        void onPhotoClick(FacebookPhoto photo);
        void onLoadMore();
    }

    private OnPhotoListener listener;
    private List<FacebookPhoto> photos = new ArrayList<>();
    /**
     * Position of the last row that triggered onLoadMore; -1 means no row has yet.
     */
    private int lastBoundPosition = -1;

    public FacebookPhotoAdapter(Context context, AppComponent appComponent, OnPhotoListener listener) {
        super(context);
        this.listener = listener;
        appComponent.inject(this);
    }

    public void addPhotos(List<FacebookPhoto> photos) {
        // An empty page changes nothing and sends no notification.
        if (photos.size() > 0) {
            this.photos.addAll(photos);
            // Example: with 20 photos, adding 10 gives a size of 30 and notifies an insert of 10
            // rows starting at 20.
            notifyItemRangeInserted(this.photos.size() - photos.size(), photos.size());

        }
    }

    public void clearPhotos() {
        this.photos.clear();
        // Resetting lets the first end row after a reload fire onLoadMore even if it lands on the
        // same position as before.
        lastBoundPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindPhotoViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public ViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_generic_photo, parent);
        return new ViewHolder(view);
    }

    public void bindPhotoViewHolder(ViewHolder holder, int position) {
        FacebookPhoto photo = photos.get(position);

        // Loads Thumbnail when present and falls back to Source.
        imageLoader
                .load(photo.Thumbnail == null ? photo.Source : photo.Thumbnail)
                .placeholder(R.drawable.img_placeholder_square)
                .centerCrop()
                .into(holder.Image);

        // Example: with 30 photos, binding 29 calls onLoadMore once, and rebinding 29 after
        // scrolling back does not. After a page of 10 more arrives, binding 39 fires again.
        if (position == getItemCount() - 1 && position != lastBoundPosition) {
            lastBoundPosition = position;
            listener.onLoadMore();
        }
    }

    public class ViewHolder extends BaseAdapter.BaseViewHolder  {

        @Bind(R.id.photo_image) ImageView Image;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.photo_item)
        public void clickPhoto() {
            // getLayoutPosition maps the tapped row to its photo in the current list.
            listener.onPhotoClick(photos.get(getLayoutPosition()));
        }
    }
}
