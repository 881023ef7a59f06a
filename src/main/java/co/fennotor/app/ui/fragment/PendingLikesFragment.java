/*
 * Pending-likes list in the fragment_requests layout. As in the other list fragments, the adapter
 * is made on the first onCreateView and kept when the view is recreated. Rows are replaced on each
 * load, from pull to refresh or push data. They are removed on a LikeEvent whose status is not
 * liked, or on onUserRemoved. Each of these updates ends in updateBadge. Like and hide actions
 * from the adapter go to the base class's likeUser and dislikeUser.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.fennotor.app.R;
import co.fennotor.app.adapter.PendingLikesAdapter;
import co.fennotor.app.model.api.PendingLikesResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.service.NotificationHandlerService;
import co.fennotor.app.ui.widget.DividerItemDecoration;

/**
 * List of users with pending likes. After each change, the row count is copied to badgeCounter as a
 * badge count.
 */
public class PendingLikesFragment extends BaseListFragment implements PendingLikesAdapter.OnLikeActionListener {

    private PendingLikesAdapter adapter;

    public static PendingLikesFragment newInstance() {
        return new PendingLikesFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_requests;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //noinspection ConstantConditions
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        if (adapter == null) {
            adapter = new PendingLikesAdapter(getContext(), getAppComponent(), this);
            recycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, true, true));
            loadRequests(true);
        } else {
            showProgress(false);
        }

        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment registers itself as the refresh listener, so pulling down calls onRefresh.
        swipeRefresh.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onRefresh() {
        loadRequests(false);
    }

    private void loadRequests(boolean animate) {
        showProgress(animate);
        // Rows are cleared before the request, so the list stays empty until showRequests runs.
        adapter.clearUsers();
        userApi.getPendingLikes().enqueue(new ApiCallback<PendingLikesResponse>() {
            @Override
            protected void onSuccess(PendingLikesResponse pendingLikesResponse) {
                showRequests(pendingLikesResponse);
            }
        });
    }

    private void showRequests(PendingLikesResponse response) {
        // A null empty view skips the whole update, leaving the adapter, indicators and badge
        // unchanged.
        if (empty != null) {
            adapter.setUsers(response.Users);
            swipeRefresh.setRefreshing(false);
            showProgress(false);
            updateBadge();
        }
    }

    public void onEventMainThread(NotificationHandlerService.NotificationData notificationData) {
        if (adapter != null) {
            onRefresh();
        }
    }

    @Override
    protected boolean isListEmpty() {
        return adapter.getItemCount() == 0;
    }

    @Override
    public void onLikeSelected(User user) {
        likeUser(user);
    }

    @Override
    public void onHideSelected(User user) {
        // Hiding passes both of the user's ids to dislikeUser; the row itself goes when
        // onUserRemoved or a LikeEvent arrives.
        dislikeUser(user.AuthID, user.EntityID);
    }

    public void onEvent(BaseFragment.LikeEvent event) {
        // Example: a LikeEvent for authId "x" with status liked keeps the row; any other status
        // removes row "x" and sets the badge to the new row count.
        if (event.status != User.MATCH_STATUS_LIKED) {
            adapter.removeByAuthId(event.authId);
            showProgress(false);
            updateBadge();
        }
    }

    @Override
    protected void onUserRemoved(String authId, String entityId) {
        super.onUserRemoved(authId, entityId);
        // The user's row goes as well, and the badge is updated to match.
        adapter.removeByAuthId(authId);
        showProgress(false);
        updateBadge();
    }

    private void updateBadge() {
        // Example: with three rows and one removed, the badge is set to 2; it always mirrors the
        // adapter's item count, so it matches what the list shows.
        if (adapter != null) {
            badgeCounter.setPendingLikesCount(adapter.getItemCount());
        }
    }
}
