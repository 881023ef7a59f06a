/*
 * Keeps the app badge in step with its parts and with the server. Every change leads to
 * refreshBadge, which compares the current total with the last one saved under badge_count and
 * sends it through syncBadgeCount only when they differ. The two count setters post
 * BadgeChangedEvent only when their value changes, while chat changes post it through
 * postBadgeChange. The private badging preferences keep the last-seen time and the last synced
 * total across restarts. unreadIds starts empty in each new instance.
 */
package co.fennotor.app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import de.greenrobot.event.EventBus;

import co.fennotor.app.model.api.Notification;
import co.fennotor.app.model.api.UpdateBadgeCountRequest;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.FennotorApi;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Combines three badge parts: notifications newer than the stored "last_notification" time, the
 * pending-likes count set by callers, and unread chat ids kept only in memory.
 */
public class BadgeCounter {
    private Context context;
    private EventBus eventBus;
    private FennotorApi api;
    private SharedPreferences preferences;
    private int notificationCount;
    private int pendingLikesCount;
    /**
     * Because this is a set, adding the same chat id twice counts once.
     */
    private Set<String> unreadIds = new HashSet<>();

    public BadgeCounter(Context context, EventBus eventBus, FennotorApi api) {
        this.context = context;
        this.eventBus = eventBus;
        this.api = api;

        preferences = context.getSharedPreferences("badging", Context.MODE_PRIVATE);
    }


    public void resetLastNotified() {
        // With the stored time back at 0, the next updateNotificationCount counts every
        // notification with a positive time as new.
        preferences.edit().putLong("last_notification", 0).commit();
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public int getPendingLikesCount() {
        return pendingLikesCount;
    }

    public int getUnreadCount() {
        return unreadIds.size();
    }

    /**
     * Leaves out notifications, unlike getBadgeTotal.
     */
    public int getTotalCount() {
        return getUnreadCount() + getPendingLikesCount();
    }

    public int getBadgeTotal() {
        return getUnreadCount() + getPendingLikesCount() + getNotificationCount();
    }

    public void updateNotificationCount(List<Notification> notifications) {
        long lastLoaded = preferences.getLong("last_notification", 0);

        int total = 0;
        if (notifications != null) {
            for (Notification n : notifications) {
                // Only strictly newer times count. With lastLoaded at 1000, times of 999, 1000 and
                // 1001 give a total of 1.
                total += n.getLastNotifiedAt().getTime() > lastLoaded ? 1 : 0;
            }
        }

        setNotificationCount(total);
    }

    public void markNotificationsSeen(Date lastNotifiedAt) {
        // Save the latest notification time to SharedPrefs
        if (lastNotifiedAt != null) {
            preferences.edit().putLong("last_notification", lastNotifiedAt.getTime()).commit();

            setNotificationCount(0);
        }
    }

    public void addUnread(String chatId) {
        if (!unreadIds.contains(chatId)) {
            unreadIds.add(chatId);
            postBadgeChange();
        }
    }

    public void removeUnread(String chatId) {
        // The change is posted even when the id was absent. refreshBadge then skips the request if
        // the total is unchanged.
        unreadIds.remove(chatId);
        postBadgeChange();
    }

    private void setNotificationCount(int count) {
        if (count != notificationCount) {
            notificationCount = count;
            // Notify views that badge has changed
            eventBus.post(new BadgeChangedEvent());
        }

        // This runs even when the count is unchanged, so a stored total that differs from the
        // current one is still sent.
        refreshBadge();
    }

    public void setPendingLikesCount(int count) {
        if (count != pendingLikesCount) {
            pendingLikesCount = count;
            // Notify views that badge has changed
            eventBus.post(new BadgeChangedEvent());
        }

        refreshBadge();
    }

    private void postBadgeChange() {
        // Notify views that badge has changed
        eventBus.post(new BadgeChangedEvent());

        refreshBadge();
    }

    public class BadgeChangedEvent {
    }

    private void refreshBadge() {
        int newBadgeTotal = getBadgeTotal();
        // The new total is compared with the last total saved here. If 3 is stored and the new
        // total is 5, then 5 is sent and stored, and a second call with 5 sends nothing.
        int lastBadgeTotal = preferences.getInt("badge_count", 0);

        if (lastBadgeTotal != newBadgeTotal) {
            syncBadgeCount(newBadgeTotal);
            // The total is saved as soon as the request is enqueued, without waiting for its
            // result.
            preferences.edit().putInt("badge_count", newBadgeTotal).commit();
        }
    }

    private void syncBadgeCount(int count) {
        UpdateBadgeCountRequest req = new UpdateBadgeCountRequest();
        req.BadgeCount = count;
        api.updateBadgeCount(req).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void response) {
                // Do nothing
            }
        });

    }
}
