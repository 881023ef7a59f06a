/*
 * Backs a RecyclerView list of pending likes, one row per User with a name-and-age label and a
 * profile image. Rows are inflated in createItemViewHolder and filled by ViewHolder.bind. Taps on
 * a row's connect or hide control reach the OnLikeActionListener with the User at that row's
 * current position.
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
import co.fennotor.app.model.api.User;

import java.util.ArrayList;
import java.util.List;

public class PendingLikesAdapter extends BaseAdapter<PendingLikesAdapter.ViewHolder> {

	public interface OnLikeActionListener {
		public void onLikeSelected(User user);
		public void onHideSelected(User user);
	}

	private List<User> users = new ArrayList<>();
	private OnLikeActionListener listener;
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindItemViewHolder(holder, position);
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	/**
	 * Holders call the listener on every tap without a null check, so it must be non-null before
	 * rows can be tapped.
	 */
	public PendingLikesAdapter(Context context, AppComponent appComponent, OnLikeActionListener listener) {
		super(context);
		this.listener = listener;
		appComponent.inject(this);
	}
	
	public void setUsers(List<User> users) {
		// A null argument becomes an empty list; otherwise the given list itself is kept, so
		// clearUsers and removeAt later change that same list.
		this.users = users != null ? users : new ArrayList<User>();
		notifyDataSetChanged();
	}
	
	public void clearUsers() {
		users.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return users.size();
	}
	
	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = inflateItem(R.layout.item_pending_like, parent);
		return new ViewHolder(view);
	}
	
	public void bindItemViewHolder(ViewHolder holder, int position) {
		holder.bind(position);
	}

	/**
	 * Only the first user whose AuthID equals authID is removed; a null authID or no match leaves
	 * the list unchanged.
	 */
	public void removeByAuthId(String authID) {
		for (int i = 0; i < users.size(); i++) {
		  if (users.get(i).AuthID != null && users.get(i).AuthID.equals(authID)) {
			  removeAt(i);
			  break;
		  }
		}
	}
		
	public void removeAt(int position) {
		users.remove(position);
		notifyItemRemoved(position);
	}
	
	public class ViewHolder extends BaseAdapter.BaseViewHolder {
		
		@Bind(R.id.item_like_image)
		ImageView Image;
		
		@Bind(R.id.item_like_name)
		TextView Name;
		
		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
		
		@OnClick(R.id.item_like_connect)
		public void clickConnect() {
			// The position is read at tap time, so after a removeAt the tap resolves to the User
			// now shown in this row.
			listener.onLikeSelected(users.get(getLayoutPosition()));
		}

		@OnClick(R.id.item_like_hide)
		public void clickHide() {
			listener.onHideSelected(users.get(getLayoutPosition()));
		}
		
		public void bind(int position) {
			User user = users.get(position);
			Name.setText(user.getNameAndAge());
			imageLoader.load(user.getImageUrl())
				.placeholder(R.drawable.generic_profile_image)
				.dontAnimate()
				.centerCrop()
				.into(Image);
		}
	}
	
}
