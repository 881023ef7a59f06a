/*
 * Shows one post with its comments and, for the viewer's own post, the users who liked it.
 * newInstance stores the post ID and an own-post flag in the arguments, and getPostId and isMyPost
 * read them back. The first view creation builds the three adapters and fetches the post.
 * onPostLoaded fills the adapters, and setLoading(false) then derives every empty-state and likes
 * visibility from adapter counts and the own-post flag. New comments, likes and deletions are
 * applied to the local adapters at once while the matching API calls run in the background. Other
 * screens learn of these changes through events on eventBus.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.adapter.CommentAdapter;
import co.fennotor.app.adapter.PostAdapter;
import co.fennotor.app.adapter.PostLikeAdapter;
import co.fennotor.app.model.api.CreateCommentRequest;
import co.fennotor.app.model.api.GetPostResponse;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.PostComment;
import co.fennotor.app.model.api.PostUser;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserID;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.ui.dialog.PostOptionsDialog;
import co.fennotor.app.ui.dialog.PostSelfOptionsDialog;
import co.fennotor.app.ui.widget.DividerItemDecoration;

public class PostFragment extends BaseFragment implements CommentAdapter.CommentClickListener, PostAdapter.PostActionListener, PostLikeAdapter.PostLikeListener, PostOptionsDialog.PostOptionsListener, PostSelfOptionsDialog.PostSelfOptionsListener {

    @Bind(R.id.post_post_recycler) RecyclerView posts;
    @Bind(R.id.post_likes_recycler) RecyclerView likes;
    @Bind(R.id.post_comments_recycler) RecyclerView comments;
    @Bind(R.id.post_comments_empty) View commentsEmpty;
    @Bind(R.id.post_likes_empty) View likesEmpty;
    @Bind(R.id.post_likes_header) View likesHeader;
    @Bind(R.id.post_comment_edit) EditText edit;
    @Bind(R.id.loading) View loading;

    private CommentAdapter commentAdapter;
    private PostLikeAdapter likeAdapter;
    private PostAdapter postAdapter;

    /**
     * The loaded post stays null until onPostLoaded runs, so sendComment and onLikeChanged return
     * early before then.
     */
    private Post post;

    public PostFragment(){ }

    public static PostFragment newInstance(Post post){
        Bundle args = new Bundle();
        args.putLong("postid", post.ID);
        // Ownership is fixed once, at creation, by comparing the post author's AuthID with the
        // current user.
        args.putBoolean("mypost", UserData.isMe(post.User.AuthID));

        PostFragment fragment = new PostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.inflateView(R.layout.fragment_post, inflater, container);

        // A null commentAdapter marks the first view creation, so the adapters are built and the
        // post fetched only then. On a later view creation the existing adapters are reattached,
        // and setLoading(false) restores visibility from their data without another fetch.
        if(commentAdapter == null) {
            commentAdapter = new CommentAdapter(getContext(), getAppComponent(), this);
            likeAdapter = new PostLikeAdapter(getContext(), getAppComponent(), this);
            postAdapter = new PostAdapter(getContext(), getAppComponent(), this, false, true);

            comments.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false));

            loadPost(true);
        }
        else {
            setLoading(false);
        }

        comments.setAdapter(commentAdapter);
        comments.setLayoutManager(new LinearLayoutManager(getContext()));
        comments.setHasFixedSize(false);
        comments.setNestedScrollingEnabled(false);

        likes.setAdapter(likeAdapter);
        likes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        posts.setAdapter(postAdapter);
        posts.setLayoutManager(new LinearLayoutManager(getContext()));
        posts.setHasFixedSize(false);
        posts.setNestedScrollingEnabled(false);

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Done and Send keyboard actions both submit the comment and report the action
                // as handled. Other actions return false, which leaves them to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    handled = true;
                }
                return handled;
            }
        });

        return view;
    }


    protected void setLoading(boolean isLoading) {
        // The load callback can arrive when no view is bound; a null loading field then means
        // there is nothing to update.
        if(loading == null){ return; }

        if (isLoading) {
            loading.setVisibility(View.VISIBLE);
            commentsEmpty.setVisibility(View.GONE);
            likesEmpty.setVisibility(View.GONE);
            likesHeader.setVisibility(View.GONE);
            likes.setVisibility(View.GONE);
        }
        else {
            loading.setVisibility(View.GONE);
            // Example: an own post with 3 likers and no comments shows commentsEmpty, likesHeader
            // and likes, and hides likesEmpty. For another user's post all three likes views stay
            // gone whatever the counts are.
            commentsEmpty.setVisibility(commentAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            likesHeader.setVisibility(isMyPost() ? View.VISIBLE : View.GONE);
            likesEmpty.setVisibility(isMyPost() && likeAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            likes.setVisibility(isMyPost() && likeAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void loadPost(boolean showSpinner){
        setLoading(showSpinner);

        // Comments are cleared before the request, so no earlier comments are shown while the
        // fetch is pending.
        commentAdapter.clearComments();

        userApi.getPost(getPostId()).enqueue(new ApiCallback<GetPostResponse>() {
            @Override
            protected void onSuccess(GetPostResponse result) { onPostLoaded(result);  }
        });
    }

    private long getPostId(){ return getArguments().getLong("postid"); }

    private void onPostLoaded(GetPostResponse response){
        post = response.getPost();

        // All three adapters are given response.Users for user data; the comment adapter also
        // receives the negated own-post flag.
        likeAdapter.setOrderedUsers(response.LikedUsers, response.Users);
        commentAdapter.setData(!isMyPost(), response.getPost().Comments, response.Users);

        postAdapter.setData(response.Posts, response.Users);

        setLoading(false);
    }

    @OnClick (R.id.post_comment_send) public void clickSend(){ sendComment(); }

    private void sendComment() {
        // Nothing is sent before the post has loaded or when the field is empty.
        if(post == null){ return; }

        String commentText = edit.getText().toString();
        if(commentText.length() == 0) { return; }

        final CreateCommentRequest request = new CreateCommentRequest();
        request.Text = commentText;

        // The comment request is not awaited and its success callback does nothing. The comment is
        // added to the adapter right away as the current user's.
        userApi.createComment(getPostId(), request).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) { }
        });

        PostUser postUser = PostUser.createForMyUser();
        PostComment postComment = PostComment.createForMyUser(getPostId(), commentText);
        commentAdapter.addComment(postUser, postComment);
        // The count is raised locally and pushed to postAdapter, so the post row changes from, for
        // example, 4 comments to 5 without a refetch.
        post.CommentCount++;
        postAdapter.setCommentCount(post.ID, post.CommentCount);

        edit.setText("");
        AppUtils.hideKeyboard(edit);
        // Recomputes visibility so that commentsEmpty hides now that the list has an entry.
        setLoading(false);
    }

    @Override
    public void onCommentClick(PostComment comment) {
    }

    @Override
    public void onPostClick(Post post) {
    }

    @Override
    public void onImageClick(Post post, ImageView imageView) {
        // Only image and video media open a viewer; any other MediaType does nothing. The video
        // event also carries the thumbnail URL and the tapped ImageView.
        switch (post.MediaType) {
            case Post.MEDIA_TYPE_IMAGE: {
                ImageViewEvent event = new ImageViewEvent();
                event.url = post.MediaUrl;
                eventBus.post(event);
                break;
            }
            case Post.MEDIA_TYPE_VIDEO: {
                VideoViewEvent event = new VideoViewEvent();
                event.url = post.MediaUrl;
                event.thumbnailUrl = post.getThumbnailUrl();
                event.imageView = imageView;
                eventBus.post(event);
                break;
            }
        }
    }

    @Override
    public void onAvatarClick(Post post) {
        UserClickEvent event = new UserClickEvent();
        event.userId = post.User;
        eventBus.post(event);
    }

    @Override
    public void onOptionsClick(Post post, int position) {
        // The author's own posts get the self-options dialog and other posts get the general
        // options dialog. This fragment is passed to either as the listener for the chosen action.
        if(post.User.AuthID.equals(UserData.CurrentUser.AuthID)){
            new PostSelfOptionsDialog(getContext()).showSelfPostOptions(post.ID, 0, getView(), this);
        }
        else{
            new PostOptionsDialog(getContext()).showPostOptions(post.ID, getView(), this);
        }

    }

    @Override
    public void onPostDelete(int position, Post post) {
    }

    @Override
    public void onPostAction(long postId) {
        // The report uses the author of the fragment's loaded post, not the postId argument.
        showReportDialog(post.User.AuthID, post.User.EntityID, R.string.report_block_post_prompt);
    }

    @Override
    protected void onUserRemoved(String authId, String entityId) {
        // The screen is popped first, then the base handling runs, then a RefreshEvent tells the
        // post list to reload.
        getFragmentManager().popBackStackImmediate();
        super.onUserRemoved(authId, entityId);

        eventBus.post(new PostListFragment.RefreshEvent());
    }

    @Override
    public void onPostDelete(long postId, int position) {
        // The delete request is not awaited. The screen closes at once, and PostDeletedEvent
        // carries the ID so the list can react without waiting for the server.
        userApi.deletePost(postId).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {}
        });


        getFragmentManager().popBackStackImmediate();

        PostListFragment.PostDeletedEvent event = new PostListFragment.PostDeletedEvent();
        event.postId = postId;
        eventBus.post(event);
    }

    @Override
    public void onLikeChanged(long postId, boolean isLiked, int newFavoriteCount) {
        if(post == null){ return; }
        // Example: on the viewer's own post whose only liker is the viewer, unliking makes
        // removeUser empty the adapter. setLoading(false) then hides the likes list and shows
        // likesEmpty.
        post.UserLiked = isLiked;
        post.FavoriteCount = newFavoriteCount;

        if(isLiked){ likeAdapter.addUser(PostUser.createForMyUser());  }
        else{ likeAdapter.removeUser(UserData.CurrentUser.AuthID); }

        setLoading(false);
    }

    @Override
    public void onLoadMore() {
    }

    private boolean isMyPost(){ return getArguments().getBoolean("mypost"); }

    public class ImageViewEvent {
        public String url;
    }

    public class VideoViewEvent {
        public String url, thumbnailUrl;
        public ImageView imageView;
    }

    public class UserClickEvent {
        public UserID userId;
    }

}
