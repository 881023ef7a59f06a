/*
 * Connects a FacebookAlbumAdapter.ViewHolder to its item layout. bind looks up the name, detail
 * and cover photo views in source and casts them into the holder's fields. It also routes
 * debounced taps on the album_item view to clickAlbum. unbind clears only the three view fields,
 * so the click listener stays set on the album_item view.
 */
package co.fennotor.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class FacebookAlbumAdapter$ViewHolder$$ViewBinder<T extends FacebookAlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every layout bound here must contain all four ids.
    view = finder.findRequiredView(source, R.id.album_name, "field 'Name'");
    target.Name = finder.castView(view, R.id.album_name, "field 'Name'");
    view = finder.findRequiredView(source, R.id.album_detail, "field 'Detail'");
    target.Detail = finder.castView(view, R.id.album_detail, "field 'Detail'");
    view = finder.findRequiredView(source, R.id.album_cover_photo, "field 'CoverPhoto'");
    target.CoverPhoto = finder.castView(view, R.id.album_cover_photo, "field 'CoverPhoto'");
    view = finder.findRequiredView(source, R.id.album_item, "method 'clickAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickAlbum();
      }
    });
  }

  @Override public void unbind(T target) {
    target.Name = null;
    target.Detail = null;
    target.CoverPhoto = null;
  }
}
