/*
 * Keeps five photo slots for a RecyclerView: slots with a url show a thumbnail (view type 0), and
 * empty slots show an add control (view type 1). setPhotos fills the slots in order, addPhoto
 * takes the first empty slot, removePhoto shifts later slots up, and movePhoto reorders slots
 * after a drag. A long press on a thumbnail starts a drag that carries the slot's position and
 * item. getPhotos returns the filled urls in slot order.
 */
package co.fennotor.app.adapter;

import android.content.ClipData;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;

import java.util.ArrayList;
import java.util.List;

public class PhotoThumbnailAdapter extends BaseAdapter<PhotoThumbnailAdapter.ThumbnailViewHolder> {

	/**
	 * Local state of a thumbnail drag: the slot index when the drag started and the PhotoItem in
	 * that slot, matching the item and from arguments of movePhoto.
	 */
	public class DragPayload {
		public int position;
		public PhotoItem item;
	}

	public class PhotoItem {
		public String url;
	}

	public interface PhotoActionListener {
		public void onAddClicked();
		public void onPhotoClicked(int position);
	}
	
	private List<PhotoItem> photos = new ArrayList<>();
	private PhotoActionListener listener;
	
	@Override
	public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
		bindItemViewHolder(holder, position);
	}
	
	@Override
	public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public PhotoThumbnailAdapter(Context context, AppComponent appComponent, PhotoActionListener listener) {
		super(context);
		this.listener = listener;
		appComponent.inject(this);
	}
	
	public void setPhotos(List<String> photos) {
		this.photos.clear();
		// Always five slots; slots without a url show the add button
		for (int i = 0; i < 5; i++) {
			PhotoItem item = new PhotoItem();
			// Urls past the fifth are dropped; a list of two urls gives two filled slots followed
			// by three add slots.
			if (i < photos.size()) {
				item.url = photos.get(i);
			}
			this.photos.add(item);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Fills the first slot whose url is null; if all five slots are filled, the photo is not added
	 * and no change is signalled.
	 */
	public void addPhoto(String photo) {
		for (int i = 0; i < photos.size(); i++) {
			if (photos.get(i).url == null) {
				photos.get(i).url = photo;
				notifyItemChanged(i);
				break;
			}
		}
	}
	
	public void replacePhoto(int index, String photo) {
		photos.get(index).url = photo;
		notifyItemChanged(index);
	}
	
	public void removePhoto(int index) {
		// The list stays at five: removing index 1 from [A,B,C,empty,empty] gives
		// [A,C,empty,empty], and an empty slot is then appended, reported as a removal at 1 and an
		// insert at 4.
		photos.remove(index);
		photos.add(photos.size(), new PhotoItem());
		notifyItemRemoved(index);
		notifyItemInserted(photos.size() - 1);
	}
	
	public boolean movePhoto(PhotoItem item, int from, int to) {
		boolean changed = false;
		// Drops onto an empty slot are refused
		if (from != to && getItemViewType(to) != 1) {
			// The target slot is checked before the removal; moving from 0 to 2 in
			// [A,B,C,empty,empty] first gives [B,C,empty,empty], and inserting at 2 gives
			// [B,C,A,empty,empty].
			photos.remove(from);
			notifyItemRemoved(from);
			photos.add(to, item);
			notifyItemInserted(to);
			changed = true;
		}
		return changed;
	}
	
	@Override
	public int getItemCount() {
		return photos.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return photos.get(position).url != null ? 0 : 1;
	}
	
	public List<String> getPhotos() {
		List<String> urls = new ArrayList<>();
		for (PhotoItem item : photos) {
			if (item.url != null) {
				urls.add(item.url);
			}
		}
		return urls;
	}
	
	public ThumbnailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		ThumbnailViewHolder holder = null;
		switch (viewType) {
		case 0:
			holder = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_thumbnail, parent, false));
			break;
		case 1:
			holder = new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_add, parent, false));
			break;
		}
		return holder;
	}
	
	public void bindItemViewHolder(ThumbnailViewHolder holder, int position) {
		switch (getItemViewType(position)) {
		case 0:
			((ImageViewHolder) holder).bindPhoto(photos.get(position));
			break;
		case 1:
			break;
		}
	}
	
	public class ThumbnailViewHolder extends BaseViewHolder {
		public ThumbnailViewHolder(View view) {
			super(view);
			// ButterKnife.bind picks the binder for the runtime class, so the photo field and
			// click handlers of each subclass are wired here.
			ButterKnife.bind(this, view);
		}
	}
	
	public class ImageViewHolder extends ThumbnailViewHolder {
		
		@Bind(R.id.photo_image)
		ImageView photo;
		
		public ImageViewHolder(View view) {
			super(view);
		}
		
		public void bindPhoto(PhotoItem item) {
			imageLoader.load(item.url)
				.placeholder(R.drawable.img_placeholder_square)
				.centerCrop()
				.into(photo);
		}
		
		@OnClick(R.id.photo_image)
		public void clickPhoto() {
			listener.onPhotoClicked(getLayoutPosition());
		}
		
		@OnLongClick(R.id.photo_image)
		public boolean longClickPhoto() {
			ClipData.Item item = new ClipData.Item("thumbnail");
			ClipData data = new ClipData("type", new String[] {"photo/thumb"}, item);
			DragPayload payload = new DragPayload();
			payload.position = getLayoutPosition();
			payload.item = photos.get(getLayoutPosition());
			photo.startDrag(data, new View.DragShadowBuilder(photo), payload, 0);
			// Returning true consumes the long press. The payload travels as the drag's local
			// state, which the DragEvent returns while the drag lasts.
			return true;
		}
		
	}
	
	public class AddViewHolder extends ThumbnailViewHolder {
		
		public AddViewHolder(View view) {
			super(view);
		}
		
		@OnClick(R.id.photo_image)
		public void clickAdd() {
			listener.onAddClicked();
		}
		
	}
	
}
