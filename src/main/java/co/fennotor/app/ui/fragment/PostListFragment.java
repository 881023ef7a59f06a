/*
 * Post list that serves the feed for TYPE_FEED and the user-posts endpoint for any other type,
 * chosen from the "type" argument. The adapter is created once per fragment instance. loadPosts
 * clears it and fetchPage then replaces its contents, while onLoadMore advances currentPage and
 * appends. Clicks on posts, images and avatars become PostOpenEvent, MediaOpenEvent and
 * UserOpenEvent on the event bus. New-post, deleted-post and refresh events from the bus update
 * the list in place.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.fennotor.app.R;
import co.fennotor.app.adapter.PostAdapter;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.PostsRequest;
import co.fennotor.app.model.api.PostsResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserID;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.ui.dialog.PostOptionsDialog;
import co.fennotor.app.ui.dialog.PostSelfOptionsDialog;
import co.fennotor.app.ui.widget.DividerItemDecoration;
import co.fennotor.app.ui.widget.PreloadingLinearLayoutManager;

public class PostListFragment extends BaseListFragment implements
            PostAdapter.PostActionListener, PostOptionsDialog.PostOptionsListener, PostSelfOptionsDialog.PostSelfOptionsListener {

    private static final String KEY_TYPE = "type";
    /**
     * Any other value selects userApi.getUserPosts and the no_posts empty text.
     */
    public static final int TYPE_FEED = 0;

    private PostAdapter adapter;

    public static PostListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        PostListFragment fragment = new PostListFragment();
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

        // Null only on the first view of this instance; the adapter keeps its posts across view
        // recreation, so later views skip the load.
        if (adapter == null) {
            adapter = new PostAdapter(getContext(), getAppComponent(), this, true, true);
            recycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, true));
            loadPosts(true);
        } else {
            showProgress(false);
        }

        ((TextView) empty).setText(getFeedType() == TYPE_FEED ? R.string.no_feed_results : R.string.no_posts);

        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new PreloadingLinearLayoutManager(getContext()));
        swipeRefresh.setOnRefreshListener(this);
        // Media width follows the recycler's laid-out width, e.g. left 0 and right 1080 give 1080,
        // and it is set again on every layout change.
        recycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (adapter != null) {
                    adapter.setMediaWidth(right - left);
                }
            }
        });
        return view;
    }

    public void onEvent(TabsFragment.TabSelectEvent event) {
        // Only a feed-tab select event scrolls; other tabs and a null recycler are ignored.
        if (event.tabIndex == TabsFragment.TAB_FEED && recycler != null) {
            recycler.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page before loadPosts means a pull after paging to page 3 requests page 1
        // and replaces the list.
        currentPage = 1;
        loadPosts(false);
    }

    @Override
    public void onPostClick(Post post) {
        final PostOpenEvent event = new PostOpenEvent();
        event.openedPost = post;
        eventBus.post(event);
    }

    @Override
    public void onImageClick(Post post, ImageView icon) {
        // Only image media opens the media viewer; every other media type opens the post itself.
        switch (post.MediaType) {
            case Post.MEDIA_TYPE_IMAGE:
                final MediaOpenEvent event = new MediaOpenEvent();
                event.mediaUrl = post.MediaUrl;
                eventBus.post(event);
                break;

            default:
                onPostClick(post);
                break;
        }
    }

    @Override
    public void onAvatarClick(Post post) {
        final UserOpenEvent event = new UserOpenEvent();
        event.userId = post.User;
        eventBus.post(event);
    }

    public static class NewPostEvent {
        public Post newPost;
    }

    public static class PostDeletedEvent {
        public long postId;
    }

    public static class RefreshEvent {}

    public class PostOpenEvent {
        public Post openedPost;
    }

    public class MediaOpenEvent {
        public String mediaUrl;
    }

    public class UserOpenEvent {
        public UserID userId;
    }

    @Override
    public void onPostAction(long postId) {
        final Post post = adapter.findPost(postId);
        // An unknown id is ignored; otherwise the report dialog gets the author's AuthID and
        // EntityID.
        if (post != null) {
            showReportDialog(post.User.AuthID, post.User.EntityID, R.string.report_block_post_prompt);
        }
    }

    @Override
    public void onPostDelete(long postId, int position) {
        // The row is removed right after the request is queued, without waiting for the reply; the
        // empty onSuccess does nothing with it.
        userApi.deletePost(postId).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void aVoid) {

            }
        });
        adapter.removePostAt(position);
    }

    @Override
    protected void onUserRemoved(String authId, String entityId) {
        super.onUserRemoved(authId, entityId);
        // The list is reloaded from page 1 once the user has been removed.
        onRefresh();
    }

    @Override
    public void onOptionsClick(Post post, int position) {
        // Posts whose author AuthID equals the signed-in user's open the self-options dialog,
        // which also gets the row position; all others open the general options dialog.
        if (post.User.AuthID.equals(UserData.CurrentUser.AuthID)) {
            new PostSelfOptionsDialog(getContext())
                    .showSelfPostOptions(post.ID, position, getView(), this);
        } else {
            new PostOptionsDialog(getContext())
                    .showPostOptions(post.ID, getView(), this);
        }
    }

    @Override
    public void onPostDelete(int position, Post post) {
        // Here the row is removed before the delete request is queued; the reply is again not
        // used.
        adapter.removePostAt(position);
        userApi.deletePost(post.ID).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void aVoid) {

            }
        });
    }

    @Override
    public void onLikeChanged(long postId, boolean likeAdded, int newCount) {

    }

    public void onEvent(NewPostEvent newPostEvent) {
        // The new post goes to the top, and the list then scrolls to position 0 so it is in view.
        adapter.prependPost(newPostEvent.newPost);
        // An empty feed shows its empty view in place of the list until the list is shown again.
        showProgress(false);
        recycler.scrollToPosition(0);
    }

    public void onEvent(PostDeletedEvent deletedEvent) {
        adapter.removePost(deletedEvent.postId);
    }

    public void onEvent(RefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Example: on page 2, onLoadMore requests page 3 and appends it; currentPage is raised
        // before the request, whatever its outcome.
        currentPage++;
        fetchPage(true);
    }

    private void loadPosts(boolean animate) {
        showProgress(animate);
        // Clearing first means the list is empty while the replacing request is in flight.
        adapter.clearPosts();
        fetchPage(false);
    }

    /**
     * The currentPage field decides which page is requested; it is reset to 1 only by onRefresh.
     */
    private void fetchPage(final boolean append) {
        PostsRequest request = new PostsRequest();
        request.Page = currentPage;

        (getFeedType() == TYPE_FEED
                ? userApi.getFeed(request)
                : userApi.getUserPosts(request)).enqueue(new ApiCallback<PostsResponse>() {
            @Override
            protected void onSuccess(PostsResponse postsResponse) {
                // append true adds the page to the end and leaves the indicators alone; false
                // replaces the data and stops refresh and progress.
                if (append) {
                    appendPosts(postsResponse);
                } else {
                    replacePosts(postsResponse);
                }
            }
        });
    }

    private int getFeedType() {
        // Bundle.getInt gives 0 for an absent key, which equals TYPE_FEED.
        return getArguments().getInt(KEY_TYPE);
    }

    private void appendPosts(PostsResponse response) {
        adapter.appendPosts(response.Posts, response.Users);
    }

    private void replacePosts(PostsResponse response) {
        adapter.setData(response.Posts, response.Users);
        // Progress is hidden only together with the refresh indicator, when swipeRefresh exists.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            showProgress(false);
        }
    }

    @Override
    protected boolean isListEmpty() {
        return adapter.getItemCount() == 0;
    }
}
