/*
 * Lists activity notifications, each titled with one acting user, how many others joined in, and
 * whether they liked or commented on the post. setData supplies both the notifications and the
 * users they refer to. onBindViewHolder resolves one user id from each notification, using the
 * current user's AuthID, through findUser against that user list, then builds the title piece by
 * piece. clear empties the notifications but keeps the users.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.api.Notification;
import co.fennotor.app.model.api.PostUser;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserID;
import co.fennotor.app.text.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends BaseAdapter<NotificationAdapter.ViewHolder> {
  private NotificationCallback listener;
  private List<Notification> notifications = new ArrayList<>();
  private List<PostUser> users = new ArrayList<>();

  public NotificationAdapter(Context context, AppComponent appComponent, NotificationCallback listener) {
    super(context);
    this.listener = listener;
    appComponent.inject(this);
  }

  public void setData(List<Notification> notifications, List<PostUser> users) {
    // Null arguments become empty lists, so getItemCount and findUser never see null; non-null
    // lists are kept by reference.
    this.notifications = notifications == null ? new ArrayList<Notification>() : notifications;
    this.users = users == null ? new ArrayList<PostUser>() : users;
    notifyDataSetChanged();
  }

  public void clear() {
    // Empties the list object held, which after setData is the caller's own list.
    this.notifications.clear();

    notifyDataSetChanged();
  }

  public Date lastNotifiedDate() {
    if (notifications == null || notifications.size() == 0) {
      return null;
    } else {
      // Returns the date of the first entry only; null for an empty list, and also null when that
      // entry has no date.
      return notifications.get(0).getLastNotifiedAt();
    }
  }

  @Override public int getItemCount() {
    return notifications.size();
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    Notification notification = notifications.get(position);
    StringBuilder title = new StringBuilder ();
    PostUser firstUser = findUser(notification.getOneUserID(UserData.CurrentUser.AuthID));
    if (firstUser != null) {
      title.append(firstUser.FirstName);
    } else {
      title.append(context.getString(R.string.a_user));
    }

    // Counts every user after the named one. With three users the count is 2, so the
    // and_n_other_users text gets 2 and a trailing "s". An empty Users list gives -1, which is
    // handled the same as zero.
    int otherUsersCount = notification.Users == null ? 0 : notification.Users.size() - 1;
    if (otherUsersCount >= 1) {
      title.append(" ");
      title.append(context.getString(R.string.and_n_other_users, otherUsersCount));
      title.append(otherUsersCount > 1 ? "s" : "");
      title.append(" ");
    } else {
      title.append(" ");
    }

    // 0: like, 1 and 2: comment
    switch (notification.Type) {
      // Any other Type adds no verb and leaves the icon as the reused row last had it.
      case Notification.TYPE_LIKED:
        holder.Icon.setImageResource(R.drawable.favorite_icon_active);
        title.append(context.getString(R.string.liked));
        break;

      case Notification.TYPE_COMMENTED:
      case Notification.TYPE_OP_COMMENTED:
        holder.Icon.setImageResource(R.drawable.comment_icon_active);
        title.append(context.getString(R.string.commented_on));
        break;
    }

    title.append(" ").append(context.getString(R.string.your_post));
    holder.Title.setText(title.toString());
    holder.Text.setText(notification.Text);
    Date notifiedDate = notification.getLastNotifiedAt();
    if (notifiedDate != null) {
      holder.Date.setText(AppUtils.formatRelativeDate(notifiedDate));
    } else {
      // Empty text is set rather than skipped, so a reused row does not keep the previous
      // notification's date.
      holder.Date.setText("");
    }
  }

  /**
   * Linear search on the ID field; returns null for a null id or when nothing matches, and the
   * caller then shows the a_user string instead of a name.
   */
  private PostUser findUser(UserID userID) {
    if (userID != null && users != null) {
      for (PostUser postUser : users) {
        if (postUser.ID == userID.ID) {
          return postUser;
        }
      }
    }
    return null;
  }

  public class ViewHolder extends BaseViewHolder {
    @Bind(R.id.notification_title) TextView Title;
    @Bind(R.id.notification_info) TextView Text;
    @Bind(R.id.notification_icon) ImageView Icon;
    @Bind(R.id.notification_date) TextView Date;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface NotificationCallback {
  }
}
