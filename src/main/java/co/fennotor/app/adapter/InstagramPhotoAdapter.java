/*
 * Shows Instagram photos in a RecyclerView from a list that setPhotos swaps in whole and then
 * redraws every row. Each row inflates item_generic_photo and loads the image from
 * InstagramPhoto.getImage, or the square placeholder when that is null, with animation turned off.
 * A tap looks up the photo at the row's layout position and passes it to OnPhotoClickListener.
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
import co.fennotor.app.model.instagram.InstagramImage;
import co.fennotor.app.model.instagram.InstagramPhoto;

import java.util.ArrayList;
import java.util.List;

public class InstagramPhotoAdapter extends BaseAdapter<InstagramPhotoAdapter.ViewHolder> {

    public interface OnPhotoClickListener {
        void onPhotoClick(InstagramPhoto photo);
    }

    private OnPhotoClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 until the first setPhotos call.
     */
    private List<InstagramPhoto> photos = new ArrayList<>();

    public InstagramPhotoAdapter(Context context, AppComponent appComponent, OnPhotoClickListener listener) {
        super(context);
        this.listener = listener;
        appComponent.inject(this);
    }

    public void setPhotos(List<InstagramPhoto> photos) {
        // Holds the caller's list by reference rather than a copy.
        this.photos = photos;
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
        InstagramImage image = photos.get(position).getImage();
        // Both branches load into holder.Image, so a recycled row never keeps the previous photo's
        // picture when the new photo has no image.
        if (image != null) {
            imageLoader
                    .load(image.Url)
                    .placeholder(R.drawable.img_placeholder_square)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.Image);
        } else {
            imageLoader
                    .load(R.drawable.img_placeholder_square) // no src
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.Image);
        }
    }

    public class ViewHolder extends BaseAdapter.BaseViewHolder {

        @Bind(R.id.photo_image) ImageView Image;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.photo_item)
        public void clickItem() {
            // Reads the current list, so a tap after setPhotos resolves against the new photos.
            listener.onPhotoClick(photos.get(getLayoutPosition()));
        }
    }
}
