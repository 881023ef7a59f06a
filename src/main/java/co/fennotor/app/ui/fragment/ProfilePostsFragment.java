/*
 * Shows a user's profile header and a list of their posts. onCreateView inflates the layout and
 * requests the user for the header. On the first view creation it also builds a PostAdapter and
 * requests the posts. Both responses arrive later through ApiCallback and either fill the header
 * or fill the adapter and switch between the list and the empty view. The adapter field outlives
 * the view, so a rebuilt view reuses posts already loaded. A post click is forwarded as a
 * PostEvent on eventBus, and the other post actions do nothing here.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.adapter.PostAdapter;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.PostsResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.ui.widget.DividerItemDecoration;
import co.fennotor.app.ui.widget.PreloadingLinearLayoutManager;

public class ProfilePostsFragment extends ProfileBaseFragment implements PostAdapter.PostActionListener {

    @Bind(R.id.profile_posts_recycler)
    RecyclerView recycler;

    @Bind(R.id.profile_posts_empty)
    View empty;

    private PostAdapter adapter;

    /**
     * Both ids go into the arguments bundle under "authid" and "userid", so they survive the
     * system recreating the fragment.
     */
    public static ProfilePostsFragment newInstance(String authId, String userId) {
        Bundle args = new Bundle();
        args.putString("authid", authId);
        args.putString("userid", userId);
        ProfilePostsFragment result = new ProfilePostsFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_profile_posts, inflater, container);

        // The user is requested on every view creation, even when posts are reused, and the header
        // fills in once the response arrives.
        userApi.getUser(getUserId()).enqueue(new ApiCallback<GetUserResponse>() {
            @Override
            protected void onSuccess(GetUserResponse response) {
                setUser(response.User);
            }
        });

        if (adapter == null) {
            adapter = new PostAdapter(getContext(), getAppComponent(), this, true, false);
            recycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, true));
            loadPosts();
        } else {
            // The adapter already holds posts from an earlier view, so the list or empty state
            // shows at once without another request.
            updateEmptyState(false);
        }

        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new PreloadingLinearLayoutManager(getContext()));

        return view;
    }

    private void loadPosts() {
        userApi.getPosts(getAuthId()).enqueue(new ApiCallback<PostsResponse>() {
            @Override
            protected void onSuccess(PostsResponse response) {
                onPostsLoaded(response);
            }
        });
    }

    private void onPostsLoaded(PostsResponse response) {
        // unbind sets empty to null, so a response that lands after the views are unbound is
        // dropped instead of touching detached views.
        if (empty != null) {
            adapter.setData(response.Posts, response.Users);
            updateEmptyState(false);
        }
    }

    /**
     * With isLoading true both views are hidden. Otherwise exactly one shows: no adapter or 0
     * items shows the empty view, while for example 3 items shows the recycler.
     */
    protected void updateEmptyState(boolean isLoading) {
        if (isLoading) {
            empty.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        } else {
            boolean showEmpty = (adapter == null || adapter.getItemCount() == 0);
            empty.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            recycler.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void setUser(User user) {
        super.setUser(user);
        if (name != null) {
            glideManager.load(user.getImageUrl()).placeholder(R.drawable.generic_profile_image).dontAnimate().centerCrop().into(image);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onImageClick(Post post, ImageView image) {
    }

    @Override
    public void onAvatarClick(Post post) {
    }

    @Override
    public void onOptionsClick(Post post, int position) {
    }

    @Override
    public void onLikeChanged(long postId, boolean likeAdded, int newCount) {
    }

    /**
     * A plain post click is the only action handled: the post is wrapped in a PostEvent for
     * whoever subscribes on eventBus.
     */
    @Override
    public void onPostClick(Post post) {
        PostEvent event = new PostEvent();
        event.post = post;
        eventBus.post(event);
    }

    @Override
    public void onPostDelete(int position, Post post) {
    }

    public class PostEvent {
        public Post post;
    }
}
