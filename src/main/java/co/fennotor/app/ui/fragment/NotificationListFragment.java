/*
 * Shows notifications in a RecyclerView inflated from fragment_feed. The adapter is created once
 * per fragment instance: the first onCreateView creates it and starts a load, and later view
 * recreations reattach it and only hide progress. First creation, onRefresh and push events all go
 * through loadNotifications. On success it passes posts and users to the adapter and stops the
 * refresh and progress indicators.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.fennotor.app.R;
import co.fennotor.app.adapter.NotificationAdapter;
import co.fennotor.app.model.api.NotificationsResponse;
import co.fennotor.app.model.api.PostsRequest;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.service.NotificationHandlerService;

import java.util.Date;

/**
 * Notification list loaded from userApi.getNotifications. It reloads whenever push data arrives and
 * reports the first page to badgeCounter.
 */
public class NotificationListFragment extends BaseListFragment implements
        NotificationAdapter.NotificationCallback {

    private NotificationAdapter adapter;

    public static NotificationListFragment newInstance() {
        Bundle args = new Bundle();
        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //noinspection ConstantConditions
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The adapter outlives the view, so null means this is the first view of this instance,
        // and only then is the animated load started.
        if (adapter == null) {
            adapter = new NotificationAdapter(getContext(), getAppComponent(), this);
            loadNotifications(true);
        } else {
            // The data is already in the adapter, so the view is shown without a reload.
            showProgress(false);
        }

        ((TextView) empty).setText(R.string.no_notifications);

        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    public void onEventMainThread(NotificationHandlerService.NotificationData notificationData) {
        // Push data that arrives before the first view has no adapter to fill, so it is ignored;
        // the first onCreateView loads in any case.
        if (adapter != null) {
            onRefresh();
        }
    }

    @Override
    protected boolean isListEmpty() {
        // Reads the adapter directly, so it relies on the adapter having been created.
        return adapter.getItemCount() == 0;
    }

    @Override
    public void onRefresh() {
        loadNotifications(false);
    }

    /**
     * The list is cleared before the request and stays empty until the response arrives. currentPage is
     * never changed in this class.
     */
    private void loadNotifications(boolean animate) {
        showProgress(animate);
        adapter.clear();
        PostsRequest request = new PostsRequest();
        request.Page = currentPage;
        // Only onSuccess is overridden; a failed request leaves the cleared list and progress as
        // they are, apart from what ApiCallback does itself.
        userApi.getNotifications(request).enqueue(new ApiCallback<NotificationsResponse>() {
            @Override
            protected void onSuccess(NotificationsResponse notificationsResponse) {
                showNotifications(notificationsResponse);
            }
        });
    }

    private void showNotifications(NotificationsResponse response) {
        adapter.setData(response.Posts, response.Users);
        // swipeRefresh is checked for null, but progress is hidden either way.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        showProgress(false);
        // Only page 1 is forwarded to badgeCounter, so later pages do not replace what it holds.
        if (response.CurrentPage == 1) {
            badgeCounter.updateNotificationCount(response.Posts);
        }
    }

    public Date getLatestDate() {
        // Returns null before the first view; otherwise the adapter's lastNotifiedDate.
        return adapter == null ? null : adapter.lastNotifiedDate();
    }
}
