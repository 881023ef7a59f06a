/*
 * Lists mutual friends as thumbnail tiles showing a name and an avatar. setFriends keeps the list
 * the caller passes by reference, onBindViewHolder fills each tile from it, and a tap looks the
 * friend up by the holder's layout position and hands it to the listener.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.api.MutualFriend;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MutualFriendAdapter extends BaseAdapter<MutualFriendAdapter.ViewHolder> {
  private FriendClickListener listener;
  private List<MutualFriend> friends = new ArrayList<>();

  public MutualFriendAdapter(Context context, AppComponent appComponent, FriendClickListener listener) {
    super(context);
    this.listener = listener;
    appComponent.inject(this);
  }

  /**
   * friends must not be null, because getItemCount calls size() on it directly.
   */
  public void setFriends(List<MutualFriend> friends) {
    this.friends = friends;
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return friends.size();
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_user_thumbnail, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    MutualFriend user = friends.get(position);
    holder.User.setText(user.Name);
    // Falls back to the generic profile drawable when Picture or its Data is missing; otherwise
    // Url goes to the loader as is, with the same drawable as placeholder.
    if (user.Picture != null && user.Picture.Data != null) {
      imageLoader.load(user.Picture.Data.Url)
          .placeholder(R.drawable.generic_profile_image)
          .dontAnimate()
          .centerCrop()
          .into(holder.Image);
    } else {
      imageLoader.load(R.drawable.generic_profile_image)
          .dontAnimate()
          .centerCrop()
          .into(holder.Image);
    }

    // The score view from the shared thumbnail layout is hidden on every bind.
    holder.Score.setVisibility(View.GONE);
  }

  public class ViewHolder extends BaseViewHolder {
    @Bind(R.id.user_thumb_name) TextView User;
    @Bind(R.id.user_thumb_image) RoundedImageView Image;
    @Bind(R.id.user_thumb_score) RoundedImageView Score;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.user_thumb_item) public void clickItem() {
      // Uses the position currently shown, so the tap maps to whichever entry of the current
      // friends list sits at that row.
      MutualFriend user = friends.get(getLayoutPosition());
      listener.onFriendClick(user);
    }
  }

  public interface FriendClickListener {
    void onFriendClick(MutualFriend user);
  }
}
