/*
 * RecyclerView adapter for a feed of posts and their authors. Posts are indexed by adapter
 * position, and authors are looked up by user ID in a second list. setData, appendPosts,
 * prependPost, removePost, removePostAt, setCommentCount and clearPosts change the data, and each
 * sends the matching RecyclerView notification. The inner ViewHolder fills a row in bindPost and
 * passes clicks to the PostActionListener with the post at the holder's position. Favorite toggles
 * are also sent directly to the injected postService. Binding one of the last two rows asks the
 * listener to load more, at most once per list size.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.PostUser;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.TypefaceUtils;
import co.fennotor.app.ui.widget.ItemSwipeView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PostAdapter extends BaseAdapter<PostAdapter.ViewHolder>
{
    /**
     * Positions in this list are the adapter positions; setData replaces the reference with the
     * caller's list instead of copying it.
     */
    private List<Post> posts = new ArrayList<>();
    /**
     * Searched only by user ID, so order does not matter; findUser tolerates a null list.
     */
    private List<PostUser> postUsers = new ArrayList<>();

    private PostActionListener listener;

    /**
     * List size at which onLoadMore last fired; setData resets it to 0 so the next bind near the
     * end fires again.
     */
    private int lastLoadedCount;
    /**
     * Pixel width used to derive image heights; while it is 0, images fall back to wrap_content.
     */
    private int mediaWidth;
    private boolean swipeEnabled;
    private boolean compactLayout;

    @Inject FennotorApi postService;

    public interface PostActionListener {
        void onPostClick(Post post);
        void onAvatarClick(Post post);

        void onImageClick(Post post, ImageView image);
        void onOptionsClick(Post post, int position);
        void onPostDelete(int position, Post post);
        void onLikeChanged(long postId, boolean likeAdded, int newCount);
        void onLoadMore();
    }

    public PostAdapter(Context context, AppComponent appComponent, PostActionListener listener, boolean swipeEnabled, boolean compactLayout)
    {
        super(context);

        this.listener = listener;
        this.swipeEnabled = swipeEnabled;
        this.compactLayout = compactLayout;

        // Fills postService, which clickFavorite needs.
        appComponent.inject(this);
    }

    /**
     * Takes standard padding off both sides, e.g. a container of 1080 with padding 32 gives 1080 -
     * 64 = 1016.
     */
    public void setMediaWidth(int containerWidth)
    {
        this.mediaWidth = containerWidth - context.getResources().getDimensionPixelSize(R.dimen.standard_padding) * 2;
    }

    public void setData(List<Post> posts, List<PostUser> postUsers)
    {
        this.posts = posts;
        this.postUsers = postUsers;

        // Re-arms the load-more trigger for the new list.
        lastLoadedCount = 0;

        notifyDataSetChanged();
    }

    /**
     * New posts go at the end, e.g. 20 existing plus 10 new notifies a range starting at 20 with
     * count 10. Users are appended even when no posts are, and an empty page sends no
     * notification.
     */
    public void appendPosts(List<Post> newPosts, List<PostUser> newUsers)
    {
        posts.addAll(newPosts);
        postUsers.addAll(newUsers);

        if (newPosts.size() > 0) {
            notifyItemRangeInserted(posts.size() - newPosts.size(), newPosts.size());
        }
    }

    /**
     * Removes only the first post with this ID and leaves its author entry in postUsers.
     */
    public void removePost(long postId)
    {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).ID == postId) {
                posts.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void prependPost(Post post)
    {
        // Makes sure the author entry exists before the row is inserted and bound, so bindPost
        // finds a name.
        addUserIfMissing(post.UserID);

        posts.add(0, post);
        notifyItemInserted(0);
    }

    /**
     * Leaves postUsers and lastLoadedCount as they are.
     */
    public void clearPosts()
    {
        posts.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live object from the list, or null when no post has the ID.
     */
    public Post findPost(long postId)
    {
        for (Post post : posts) {
            if (post.ID == postId) {
                return post;
            }
        }

        return null;
    }
    
    private PostUser findUser(long userId)
    {
        if (postUsers != null) {
            for (PostUser user : postUsers) {
                if (user.ID == userId) {
                    return user;
                }
            }
        }

        return null;
    }

    // Adds an entry with the current user's details under userId so the post has an author
    private void addUserIfMissing(long userId)
    {
        PostUser user = findUser(userId);

        // An existing entry is never replaced, so the same ID never gets a second entry.
        if (user == null) {
            user = PostUser.createForMyUser();
            user.ID = userId;
            postUsers.add(user);
        }
    }

    /**
     * Unlike removePost, this updates and notifies every post that has the ID.
     */
    public void setCommentCount(long postId, int commentCount)
    {
        for (int i = 0; i < posts.size(); i++) {
            Post post = posts.get(i);

            if (post.ID == postId) {
                post.CommentCount = commentCount;
                notifyItemChanged(i);
            }
        }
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
        return posts.size();
    }

    /**
     * compactLayout selects item_post; otherwise item_post_for_user is inflated.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflateItem(compactLayout ? R.layout.item_post : R.layout.item_post_for_user, parent);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position)
    {
        holder.bindPost(position);
    }

    /**
     * Position must be a valid index; no lookup by ID is done.
     */
    public void removePostAt(int position)
    {
        posts.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor; AuthorName, AuthorImage and
     * AuthorScore can be null when the layout lacks them.
     */
    public class ViewHolder extends BaseViewHolder
    {

        @Bind(R.id.post_author) TextView AuthorName;
        @Bind(R.id.post_author_score) ImageView AuthorScore;
        @Bind(R.id.post_author_image) ImageView AuthorImage;
        @Bind(R.id.post_image) ImageView Image;
        @Bind(R.id.post_date) TextView Date;
        @Bind(R.id.post_text) TextView Text;
        @Bind(R.id.post_comment_count) TextView CommentCount;
        @Bind(R.id.post_play_button) ImageView PlayButton;
        @Bind(R.id.post_favorite_icon) View FavoriteIcon;
        @Bind(R.id.post_favorite_count) TextView FavoriteCount;
        @Bind(R.id.post_options) View PostOptions;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // Binding must come before the typeface call, which reads AuthorName.
            ButterKnife.bind(this, itemView);

            if (AuthorName != null) {
                AuthorName.setTypeface(TypefaceUtils.bold);
            }
        }

        @OnClick(R.id.post_item)
        public void clickItem()
        {
            // Looks up the post at click time, so a recycled holder reports the post it shows now.
            listener.onPostClick(posts.get(getAdapterPosition()));
        }

        @OnClick(R.id.post_image)
        public void clickImage()
        {
            Post post = posts.get(getLayoutPosition());
            listener.onImageClick(post, Image);
        }

        @OnClick(R.id.post_avatar)
        public void clickAvatar()
        {
            listener.onAvatarClick(posts.get(getLayoutPosition()));
        }

        @OnClick(R.id.post_options)
        public void clickOptions()
        {
            int position = getLayoutPosition();
            listener.onOptionsClick(posts.get(position), position);
        }

        @OnClick(R.id.post_delete)
        public void clickDelete()
        {
            // Only reports the request; the listener must call removePostAt or removePost to take
            // the row out.
            listener.onPostDelete(getLayoutPosition(), posts.get(getLayoutPosition()));
        }

        /**
         * Updates the row before the request is sent. The callback's onSuccess is empty, so
         * nothing more happens when the request finishes.
         */
        @OnClick(R.id.post_favorite_icon)
        public void clickFavorite()
        {
            int position = getLayoutPosition();
            final Post post = posts.get(position);

            post.toggleUserLiked();
            updateFavorite(post);

            ApiCallback<Void> apiCallback = new ApiCallback<Void>() {
                @Override
                protected void onSuccess(Void serverResponse) {

                }
            };

            // Reads UserLiked after the toggle, so a post that is now liked goes to favoritePost
            // and one that is now unliked goes to unfavoritePost.
            if (post.UserLiked) {
                postService.favoritePost(post.ID).enqueue(apiCallback);
            } else {
                postService.unfavoritePost(post.ID).enqueue(apiCallback);
            }

            // Reports the state and FavoriteCount as they are after the toggle.
            listener.onLikeChanged(post.ID, post.UserLiked, post.FavoriteCount);
        }

        /**
         * Every view is set in both branches because holders are recycled; skipping a branch would
         * leave the previous post's state showing.
         */
        public void bindPost(int position)
        {
            Post post = posts.get(position);

            CommentCount.setText(String.valueOf(post.CommentCount));
            updateFavorite(post);

            if (post.Text == null || post.Text.length() == 0) {
                Text.setVisibility(View.GONE);
                Text.setText(post.Text);
            } else {
                Text.setVisibility(View.VISIBLE);
                Text.setText(post.Text);
            }

            if (post.MediaUrl != null && post.MediaUrl.length() > 0) {
                Image.setVisibility(View.VISIBLE);

                if (post.hasMediaSizes() && mediaWidth > 0) {
                    // Height is the aspect ratio times the width, e.g. a ratio of 0.75 with
                    // mediaWidth 1000 gives 750 px; this is used only when the post has sizes and
                    // the width is known.
                    setImageHeight((int) (post.getMediaAspectRatio() * mediaWidth));
                } else {
                    setImageHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                imageLoader.load(post.getThumbnailUrl()).dontAnimate().into(Image);

                // Only video posts show the play overlay.
                if (post.MediaType == Post.MEDIA_TYPE_VIDEO) {
                    PlayButton.setVisibility(View.VISIBLE);
                    PlayButton.setImageResource(R.drawable.media_play);
                } else {
                    PlayButton.setVisibility(View.GONE);
                }

            } else {
                Image.setVisibility(View.GONE);
                PlayButton.setVisibility(View.GONE);
            }
            // The play button's word (placeholder art) shows with the button.
            itemView.findViewById(R.id.post_play_word).setVisibility(PlayButton.getVisibility());

            // Null when postUsers has no entry for the author; the row then shows "?" and the
            // generic image.
            PostUser user = findUser(post.UserID);
            if (AuthorName != null) {
                if (user == null) {
                    AuthorName.setText("?");
                    AuthorScore.setVisibility(View.GONE);
                } else {
                    // Special account: show only the first name
                    if (user.AuthID.equals("facebook:100000000000001")) {
                        AuthorName.setText(user.FirstName);
                    } else {
                        AuthorName.setText(user.getNameAndAge());
                        AuthorScore.setVisibility(View.VISIBLE);

                        // Blocked maps to the passed icon, matched to match and liked to pending;
                        // any other status hides the icon.
                        if (user.MatchStatus == User.MATCH_STATUS_BLOCKED) {
                            AuthorScore.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_passed));
                        } else if (user.MatchStatus == User.MATCH_STATUS_MATCHED) {
                            AuthorScore.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_match));
                        } else if (user.MatchStatus == User.MATCH_STATUS_LIKED) {
                            AuthorScore.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_pending));
                        } else {
                            AuthorScore.setVisibility(View.GONE);
                        }
                    }    
                }
            }

            if (AuthorImage != null) {
                if (user != null) {
                    // The generic image shows while the author's photo loads.
                    imageLoader.load(user.getPhotoUrl()).placeholder(R.drawable.generic_profile_image).dontAnimate().centerCrop().into(AuthorImage);
                } else {
                    imageLoader.load(R.drawable.generic_profile_image).centerCrop().into(AuthorImage);
                }
            }

            // Hide score and options for the special account; every other post shows its options
            if (user != null && user.AuthID.equals("facebook:100000000000001")) {
                // Runs after the author block, so it overrides the score visibility set there;
                // INVISIBLE keeps the space in the layout instead of collapsing it.
                AuthorScore.setVisibility(View.INVISIBLE);
                PostOptions.setVisibility(View.INVISIBLE);
            } else {
                PostOptions.setVisibility(View.VISIBLE);
            }

            Date.setText(AppUtils.formatRelativeDate(post.CreatedAt));
            Date.setTypeface(TypefaceUtils.light);
            Date.setTextColor(ContextCompat.getColor(context, R.color.gray_light));

            // Posts flagged NewUser get blue medium-italic text; others get dark gray light text.
            Text.setTextColor(ContextCompat.getColor(context, post.NewUser ? R.color.blue : R.color.gray_dark));
            Text.setTypeface(post.NewUser ? TypefaceUtils.mediumItalic : TypefaceUtils.light);

            CommentCount.setTypeface(TypefaceUtils.light);
            FavoriteCount.setTypeface(TypefaceUtils.light);


            // Swipe
            ItemSwipeView swipeView = (ItemSwipeView) itemView;
            // The item root must be an ItemSwipeView; reset clears swipe state left from the
            // previous post. Only the current user's own posts can swipe, and only when
            // swipeEnabled is set.
            swipeView.reset();
            swipeView.setCanSwipe(swipeEnabled && UserData.isMe(post.User.AuthID));

            // Fires for the last two positions, e.g. size 20 triggers at 18 or 19. Setting
            // lastLoadedCount to 20 stops it firing again until the list size changes.
            if (lastLoadedCount != posts.size() && position > posts.size() - 3) {
                lastLoadedCount = posts.size();
                listener.onLoadMore();
            }
        }

        private void setImageHeight(int height)
        {
            // Image's layout params must be MarginLayoutParams, or the cast fails.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) Image.getLayoutParams();
            params.height = height;
            Image.setLayoutParams(params);
        }

        private void updateFavorite(Post post)
        {
            // The selected state tells the icon whether the post is liked.
            FavoriteIcon.setSelected(post.UserLiked);
            FavoriteCount.setText(String.valueOf(post.FavoriteCount));
        }

    }
}
