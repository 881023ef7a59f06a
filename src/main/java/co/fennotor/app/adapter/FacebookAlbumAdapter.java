/*
 * Shows Facebook albums in a RecyclerView, one row per FacebookAlbum with its name, photo count
 * and cover image, and reports taps through OnAlbumClickListener. setAlbums replaces the backing
 * list and redraws every row. onCreateViewHolder and onBindViewHolder delegate to
 * createAlbumViewHolder and bindAlbumViewHolder, which inflate item_facebook_album and fill it
 * from the album at the bound position. The holder reads the adapter's albums and listener
 * directly, so a tap resolves against whatever list is current.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.facebook.FacebookAlbum;
import co.fennotor.app.net.FacebookApi;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;

public class FacebookAlbumAdapter extends BaseAdapter<FacebookAlbumAdapter.ViewHolder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(FacebookAlbum album);
    }

    private OnAlbumClickListener listener;
    private List<FacebookAlbum> albums = new ArrayList<>();

    public FacebookAlbumAdapter(Context context, AppComponent appComponent, OnAlbumClickListener listener) {
        super(context);
        this.listener = listener;
        appComponent.inject(this);
    }

    /**
     * Keeps the caller's list by reference, so changes the caller makes to it later reach the
     * screen only after another notify call.
     */
    public void setAlbums(List<FacebookAlbum> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindAlbumViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public ViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_facebook_album, parent);
        return new ViewHolder(view);
    }

    public void bindAlbumViewHolder(ViewHolder holder, int position) {
        FacebookAlbum album = albums.get(position);
        holder.Name.setText(album.Name);
        // The photo_count string is formatted with the album's ImageCount.
        holder.Detail.setText(context.getString(R.string.photo_count, album.ImageCount));

        // The cover URL joins the Graph base, the album ID and the current session token; for
        // example, album 42 gives <base>42/picture?type=album&access_token=<token>. It needs a
        // logged-in session, because getCurrentAccessToken is null without one.
        String url = String.format("%s%s/picture?type=album&access_token=%s",
                FacebookApi.graphBase(), album.ID,
                AccessToken.getCurrentAccessToken().getToken());

        imageLoader
                .load(url)
                .placeholder(R.drawable.img_placeholder_square)
                .centerCrop()
                .into(holder.CoverPhoto);
    }

    public class ViewHolder extends BaseAdapter.BaseViewHolder {

        @Bind(R.id.album_name) TextView Name;
        @Bind(R.id.album_detail) TextView Detail;
        @Bind(R.id.album_cover_photo) ImageView CoverPhoto;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.album_item)
        public void clickAlbum() {
            // getLayoutPosition maps the tapped row back to its album in the current list.
            listener.onAlbumClick(albums.get(getLayoutPosition()));
        }
    }
}
