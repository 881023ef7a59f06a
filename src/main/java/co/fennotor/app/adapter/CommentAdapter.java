/*
 * Renders a post's comments, each with an author avatar, name and match badge. setData installs
 * the comments, the users who wrote them and the anonymous flag, and addComment and clearComments
 * then change those same lists in place. When a row is bound, its author is found by the comment's
 * UserID, and a chain of branches picks which author views show. Initial bubbles get an oval
 * colour drawn from a pool and cached per user ID. Row taps reach the listener together with that
 * row's comment.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.api.PostComment;
import co.fennotor.app.model.api.PostUser;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.TypefaceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommentAdapter extends BaseAdapter<CommentAdapter.ViewHolder> {
    /**
     * Holds colour resource IDs, not colour values; nextAvatarColor turns the picked ID into a
     * colour through ContextCompat.
     */
    private static Integer[] avatarColors = new Integer[]{R.color.blue, R.color.blue_dark, R.color.green, R.color.orange, R.color.purple, R.color.pink};

    private boolean anonymous;
    private List<PostComment> comments = new ArrayList<>();
    private List<PostUser> users = new ArrayList<>();
    /**
     * Holds the colours not yet handed out in the current round. Each draw removes one, so the
     * first six new users get six different colours before any colour repeats.
     */
    private List<Integer> colorPool = new ArrayList<>();
    /**
     * Keyed by user ID. Comments whose author is not found use key 0, so they all share one
     * colour.
     */
    private Map<Long, Drawable> avatarDrawables = new HashMap<>();
    private Random random = new Random();

    private CommentClickListener listener;

    public CommentAdapter(Context context, AppComponent component, CommentClickListener listener) {
        super(context);

        this.listener = listener;

        component.inject(this);
    }

    /**
     * The lists are stored by reference, not copied, so later addComment and clearComments calls
     * modify the caller's own lists.
     */
    public void setData(boolean anonymous, List<PostComment> comments, List<PostUser> users) {
        this.comments = comments;
        this.users = users;
        this.anonymous = anonymous;

        notifyDataSetChanged();
    }

    public void addComment(PostUser user, PostComment comment) {
        users.add(user);
        comments.add(comment);

        // The comment is appended last, so with three comments before the call this inserts at
        // index 3.
        notifyItemInserted(comments.size() - 1);
    }

    /**
     * Only comments are removed; the users list stays, so findUser still finds earlier authors if
     * comments are added again.
     */
    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans the list and returns the first user with a matching ID, or null when the list is null
     * or has no match.
     */
    private PostUser findUser(long userID) {
        if (users != null) {
            for (PostUser user : users) {
                if (user.ID == userID) {
                    return user;
                }
            }
        }

        return null;
    }

    /**
     * A cached drawable is reused, so a user's bubble keeps its colour across rebinds; only a
     * user's first appearance takes a colour from the pool.
     */
    private Drawable getAvatarDrawable(long userID) {
        if (avatarDrawables.containsKey(userID)) {
            return avatarDrawables.get(userID);
        }

        int color = nextAvatarColor();

        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);

        avatarDrawables.put(userID, drawable);
        return drawable;
    }

    private int nextAvatarColor() {
        if (colorPool.size() == 0) {
            // If we run out, refill the pool
            colorPool.addAll(Arrays.asList(avatarColors));
        }

        // Picks a random index into what is left. With four colours left, for example, it picks 0
        // to 3.
        int colorIndex = random.nextInt(colorPool.size());
        int color = colorPool.get(colorIndex);

        // colorIndex is an int, so this removes the entry at that position, not a matching value.
        colorPool.remove(colorIndex);

        return ContextCompat.getColor(context, color);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_comment, parent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostComment comment = comments.get(position);

        // Name colour and the text's content, typeface and colour are set before the branches, so
        // a reused holder doesn't keep what an earlier row changed, such as the hidden-comment
        // text.
        holder.AuthorName.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));

        holder.Text.setText(comment.Text);
        holder.Text.setTypeface(TypefaceUtils.light);
        holder.Text.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));

        holder.Date.setText(AppUtils.formatRelativeDate(comment.CreatedAt));
        holder.Date.setTypeface(TypefaceUtils.light);

        // Each branch below sets the visibility of all four author views, because a reused holder
        // may still show any of them from a previous row.
        PostUser user = findUser(comment.UserID);

        // The author is not in the users list, so the row shows a "?" bubble coloured by the
        // shared key-0 entry.
        if (user == null) {
            holder.AuthorImage.setVisibility(View.GONE);
            holder.AuthorName.setVisibility(View.GONE);

            holder.AuthorInitial.setVisibility(View.VISIBLE);
            holder.AuthorInitial.setBackground(getAvatarDrawable(0l));
            holder.AuthorInitial.setText("?");

            holder.AuthorMatchStatus.setVisibility(View.GONE);
        } else if (user.AuthID.equals("facebook:100000000000000")) {
            // This account is always shown with its photo and name
            holder.AuthorImage.setVisibility(View.VISIBLE);
            imageLoader.load(user.getPhotoUrl()) //
                    .placeholder(R.drawable.generic_profile_image) //
                    .dontAnimate() //
                    .centerCrop() //
                    .into(holder.AuthorImage);

            holder.AuthorName.setVisibility(View.VISIBLE);
            holder.AuthorName.setText(user.FirstName);

            holder.AuthorInitial.setVisibility(View.GONE);

            holder.AuthorMatchStatus.setVisibility(View.GONE);
        } else if (user.MatchStatus == User.MATCH_STATUS_BLOCKED) {
            // This case is checked before the anonymous flag, so a blocked author is named even on
            // an anonymous post, with the comment text replaced and the passed badge shown.
            holder.AuthorInitial.setVisibility(View.VISIBLE);
            holder.AuthorInitial.setBackground(getAvatarDrawable(user.ID));
            // The initial is the first character of FirstName in upper case; an empty FirstName
            // throws here.
            holder.AuthorInitial.setText(user.FirstName.substring(0, 1).toUpperCase());

            holder.AuthorImage.setVisibility(View.GONE);

            holder.AuthorName.setVisibility(View.VISIBLE);
            holder.AuthorName.setText(context.getString(R.string.comment_user_blocked, user.FirstName));

            holder.Text.setText(R.string.comment_hidden);

            holder.AuthorMatchStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_passed));
            holder.AuthorMatchStatus.setVisibility(View.VISIBLE);
        } else if (anonymous) {
            // Anonymous posts show only a coloured initial. The current user, recognised by
            // AuthID, sees the "you" string instead.
            holder.AuthorImage.setVisibility(View.GONE);
            holder.AuthorName.setVisibility(View.GONE);

            holder.AuthorInitial.setVisibility(View.VISIBLE);
            holder.AuthorInitial.setBackground(getAvatarDrawable(user.ID));

            if (UserData.isMe(user.AuthID)) {
                holder.AuthorInitial.setText(R.string.you);
            } else {
                holder.AuthorInitial.setText(user.FirstName.substring(0, 1).toUpperCase());
            }

            holder.AuthorMatchStatus.setVisibility(View.GONE);
        } else {
            // Full display: the name, the first photo or the generic image when there is none, and
            // a badge only for matched or liked users.
            holder.AuthorInitial.setVisibility(View.GONE);
            holder.AuthorImage.setVisibility(View.VISIBLE);
            holder.AuthorName.setVisibility(View.VISIBLE);
            holder.AuthorName.setText(user != null ? user.FirstName : "");

            if (user != null && user.Photos != null && user.Photos.size() > 0) {
                imageLoader.load(user.Photos.get(0)) //
                        .placeholder(R.drawable.generic_profile_image) //
                        .dontAnimate() //
                        .centerCrop() //
                        .into(holder.AuthorImage);
            } else {
                imageLoader.load(R.drawable.generic_profile_image) //
                        .centerCrop() //
                        .into(holder.AuthorImage);

            }

            // Any other status hides the badge; blocked users never reach this branch.
            if (user.MatchStatus == User.MATCH_STATUS_MATCHED) {
                holder.AuthorMatchStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_match));
                holder.AuthorMatchStatus.setVisibility(View.VISIBLE);
            } else if (user.MatchStatus == User.MATCH_STATUS_LIKED) {
                holder.AuthorMatchStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_pending));
                holder.AuthorMatchStatus.setVisibility(View.VISIBLE);
            } else {
                holder.AuthorMatchStatus.setVisibility(View.GONE);
            }
        }
    }

    public interface CommentClickListener {
        void onCommentClick(PostComment comment);
    }

    public class ViewHolder extends BaseAdapter.BaseViewHolder {
        @Bind(R.id.comment_text)
        TextView Text;

        @Bind(R.id.comment_date)
        TextView Date;

        @Bind(R.id.comment_author)
        TextView AuthorName;

        @Bind(R.id.comment_author_image)
        ImageView AuthorImage;

        @Bind(R.id.comment_author_initial)
        TextView AuthorInitial;

        @Bind(R.id.comment_author_score)
        ImageView AuthorMatchStatus;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.comment_item)
        public void clickItem() {
            // The holder's layout position indexes comments, the same list onBindViewHolder used
            // to draw this row.
            listener.onCommentClick(comments.get(getLayoutPosition()));
        }
    }
}
