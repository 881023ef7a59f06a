/*
 * RecyclerView adapter that lists the users who liked a post, one row per user with first name,
 * photo and match-status icon. setOrderedUsers rebuilds the list in the order of an ID list,
 * addUser puts a user at the top and removeUser drops one by AuthID; each sends the matching
 * notification. The listener is stored, but its interface declares no methods.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.api.PostUser;
import co.fennotor.app.model.api.User;

import java.util.ArrayList;
import java.util.List;

public class PostLikeAdapter extends BaseAdapter<PostLikeAdapter.ViewHolder>
{
    /**
     * Owned by the adapter: it is cleared and refilled, never replaced by a caller's list.
     */
    private List<PostUser> users = new ArrayList<>();

    private PostLikeListener listener;

    public interface PostLikeListener {
    }

    public PostLikeAdapter(Context context, AppComponent appComponent, PostLikeListener listener)
    {
        super(context);

        this.listener = listener;

        appComponent.inject(this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        bindHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount()
    {
        return users.size();
    }

    /**
     * Follows the order of userOrder, matching on AuthID. For example, order ["b","a","x"] with
     * users a and b gives rows [b, a]. IDs with no match are skipped, and an ID repeated in the
     * order gives a repeated row.
     */
    public void setOrderedUsers(List<String> userOrder, List<PostUser> allUsers)
    {
        users.clear();

        for (String userId : userOrder) {
            for (PostUser user : allUsers) {
                if (user.AuthID.equals(userId)) {
                    users.add(user);
                    // Stops at the first match, so duplicate AuthIDs in allUsers yield one row per
                    // order entry.
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Does not check whether the user is already listed.
     */
    public void addUser(PostUser user)
    {
        users.add(0, user);
        notifyItemInserted(0);
    }

    /**
     * Removes only the first row with this AuthID; nothing happens when none matches.
     */
    public void removeUser(String authId)
    {
        for (int i = 0; i < users.size(); i++) {
            if(users.get(i).AuthID.equals(authId)) {
                users.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_post_like, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position)
    {
        PostUser user = users.get(position);

        holder.Name.setText(user.FirstName);
        imageLoader.load(user.getPhotoUrl()).placeholder(R.drawable.generic_profile_image).dontAnimate().centerCrop().into(holder.Image);

        // Visibility is reset on each bind because holders are recycled, and the else branch hides
        // the icon again.
        holder.Score.setVisibility(View.VISIBLE);

        // Matched maps to match, liked to pending and blocked to passed; any other status hides
        // the icon.
        if (user.MatchStatus == User.MATCH_STATUS_MATCHED) {
            holder.Score.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_match));
        } else if (user.MatchStatus == User.MATCH_STATUS_LIKED) {
            holder.Score.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_pending));
        } else if (user.MatchStatus == User.MATCH_STATUS_BLOCKED) {
            holder.Score.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_passed));
        } else {
            holder.Score.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends BaseViewHolder
    {
        @Bind(R.id.post_like_image) ImageView Image;
        @Bind(R.id.post_like_name) TextView Name;
        @Bind(R.id.post_like_score) ImageView Score;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
