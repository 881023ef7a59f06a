package co.fennotor.app.ui.fragment;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.R;
import co.fennotor.app.model.api.*;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.server.FennotorServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import android.os.Handler;
import android.os.Looper;

import co.fennotor.app.FennotorApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import co.fennotor.app.adapter.PostAdapter;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h640dp")
public class PostListFragmentTest extends AppTest {
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSSZ").create();

    /** A user signed in through the server's HTTP API. */
    static class ApiUser {
        String uid, token, authId;
        long id;

        <T> T call(String method, String path, Object body, Class<T> type) throws IOException {
            return http(method, path, body, "Basic " + Base64.getEncoder().encodeToString((uid + ":" + token).getBytes(StandardCharsets.UTF_8)), type);
        }

        Post post(String text, int mediaType, String mediaUrl) throws IOException {
            CreatePostRequest r = new CreatePostRequest();
            r.Text = text;
            r.MediaType = mediaType;
            r.MediaUrl = mediaUrl;
            return call("POST", "posts", r, Post.class);
        }
    }

    static <T> T http(String method, String path, Object body, String auth, Class<T> type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(FennotorServer.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", auth);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8)); }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (status >= 400) throw new IOException(status + " " + text);
        return type == Void.class || text.isEmpty() ? null : GSON.fromJson(text, type);
    }

    static ApiUser apiLogin(String fbToken, String fbId, String firstName, String entityId) throws IOException {
        LoginRequest r = new LoginRequest();
        r.AuthID = "facebook:" + fbId;
        r.OAuthToken = fbToken;
        r.FirstName = firstName;
        r.EntityID = entityId;
        r.DateOfBirth = "1994-09-30";
        LoginResponse response = http("POST", "login", r, null, LoginResponse.class);
        ApiUser u = new ApiUser();
        u.uid = response.User.UID;
        u.token = response.User.AuthToken;
        u.authId = r.AuthID;
        return u;
    }

    static RecyclerView layout(MainActivity main, RecyclerView recycler) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return recycler;
    }

    /**
     * Retrofit calls back on OkHttp's threads under a plain JVM (it looks for Dalvik); on a device
     * replies come on the main thread. Running the app's API calls from the main looper gives the
     * same order here, and no list changes while the test thread lays it out.
     */
    @Before
    public void apiOnMainLooper() throws Exception {
        Object component = ((FennotorApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        Field provider = component.getClass().getDeclaredField("provideOkHttpClientProvider");
        provider.setAccessible(true);
        OkHttpClient client = (OkHttpClient) ((javax.inject.Provider<?>) provider.get(component)).get();
        Field executor = Dispatcher.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        final Handler main = new Handler(Looper.getMainLooper());
        executor.set(client.dispatcher(), new AbstractExecutorService() {
            @Override public void execute(Runnable command) { main.post(command); }
            @Override public void shutdown() { }
            @Override public List<Runnable> shutdownNow() { return new ArrayList<>(); }
            @Override public boolean isShutdown() { return false; }
            @Override public boolean isTerminated() { return false; }
            @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
        });
    }

    // ---- helpers

    static String image(String name, int w, int h) {
        return FennotorServer.baseUrl() + "graph/images/" + name + ".png?alt=media&w=" + w + "&h=" + h;
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static TabHomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHomeFragment) return (TabHomeFragment) f;
        }
        return null;
    }

    static PostListFragment feed(MainActivity main) {
        return child(child(home(main), FeedTabFragment.class), PostListFragment.class);
    }

    static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int createdFrom(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** The row bound to this adapter position, once laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static List<Post> posts(RecyclerView list) throws Exception {
        Field posts = PostAdapter.class.getDeclaredField("posts");
        posts.setAccessible(true);
        return (List<Post>) posts.get(list.getAdapter());
    }

    static void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    // ---- jobs

    Post samsLast;

    /** Alex and Sam like each other; Sam has written posts 1 to 12, with a picture each; Alex opens the app. */
    MainActivity alexWithSamsPosts(ApiUser sam) throws Exception {
        ApiUser alex = apiLogin("fb-token-alex", "100000000000101", "Alex", null);
        alex.call("POST", "users/" + sam.authId + "/like", null, LikeResponse.class);
        sam.call("POST", "users/" + alex.authId + "/like", null, LikeResponse.class);
        for (int i = 1; i <= 12; i++) samsLast = sam.post("Post " + i, Post.MEDIA_TYPE_IMAGE, image("p" + i, 400, 300));
        return loginAs("fb-token-alex", "100000000000101");
    }

    @Test
    public void feedPagesRefreshesAndScrollsToTopOnTabReselect() throws Exception {
        ApiUser sam = apiLogin("fb-token-sam", "100000000000102", "Sam", "entity-sam");
        MainActivity main = alexWithSamsPosts(sam);
        RecyclerView list = list(feed(main), R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        View first = row(list, 0);
        assertEquals("Sam, 32", text(first, R.id.post_author));
        assertEquals(R.drawable.avatar_status_match, createdFrom(first.findViewById(R.id.post_author_score)));
        assertEquals("Post 12", text(first, R.id.post_text));
        assertEquals(View.VISIBLE, first.findViewById(R.id.post_image).getVisibility());
        assertTrue(text(first, R.id.post_date).length() > 0);
        assertEquals("0", text(first, R.id.post_favorite_count));
        assertEquals("0", text(first, R.id.post_comment_count));

        // the second page comes when the end of the list shows
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Post 1", text(row(list, 11), R.id.post_text));

        // pull to refresh: page 1 again, with Sam's newest post on top
        sam.post("Fresh", Post.MEDIA_TYPE_TEXT, null);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh))).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Fresh", text(row(list, 0), R.id.post_text));

        // tapping the shown tab again scrolls back to the top
        row(list, 9);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        tap(((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(TabsFragment.TAB_FEED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, manager.findFirstVisibleItemPosition());
    }

    @Test
    public void favouriteShowsAtOnceAndReachesServer() throws Exception {
        ApiUser sam = apiLogin("fb-token-sam", "100000000000102", "Sam", "entity-sam");
        MainActivity main = alexWithSamsPosts(sam);
        RecyclerView list = list(feed(main), R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = row(list, 0);
        long id = samsLast.ID;

        first.findViewById(R.id.post_favorite_icon).performClick();
        assertTrue(first.findViewById(R.id.post_favorite_icon).isSelected());
        assertEquals("1", text(first, R.id.post_favorite_count));
        waitFor(() -> sam.call("GET", "posts/" + id, null, GetPostResponse.class).getPost().FavoriteCount == 1);

        settle();
        first.findViewById(R.id.post_favorite_icon).performClick();
        assertFalse(first.findViewById(R.id.post_favorite_icon).isSelected());
        assertEquals("0", text(first, R.id.post_favorite_count));
        waitFor(() -> sam.call("GET", "posts/" + id, null, GetPostResponse.class).getPost().FavoriteCount == 0);
    }

    /** Writes a post through the compose screen and waits for it on top of the feed. */
    static Post compose(MainActivity main, String text) throws Exception {
        tap(home(main).getView().findViewById(R.id.home_compose));
        ComposeFragment compose = (ComposeFragment) top(main);
        ((EditText) compose.getView().findViewById(R.id.compose_text)).setText(text);
        return postAndWait(main, compose);
    }

    static Post postAndWait(MainActivity main, ComposeFragment compose) throws Exception {
        RecyclerView list = list(feed(main), R.id.recycler);
        int before = list.getAdapter().getItemCount();
        tap(compose.getView().findViewById(R.id.compose_post));
        waitFor(() -> top(main) instanceof TabsFragment && list.getAdapter().getItemCount() == before + 1);
        return posts(list).get(0);
    }

    @Test
    public void otherUsersPostShowsAnonymousCommentsAndTakesMine() throws Exception {
        ApiUser sam = apiLogin("fb-token-sam", "100000000000102", "Sam", "entity-sam");
        MainActivity main = alexWithSamsPosts(sam);
        CreateCommentRequest c = new CreateCommentRequest();
        c.Text = "First!";
        sam.call("POST", "posts/" + samsLast.ID + "/comments", c, Void.class);
        RecyclerView feedList = list(feed(main), R.id.recycler);
        waitFor(() -> feedList.getAdapter().getItemCount() == 10);
        tap(row(feedList, 0).findViewById(R.id.post_item));

        PostFragment post = (PostFragment) top(main);
        RecyclerView comments = list(post, R.id.post_comments_recycler);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        View comment = row(comments, 0);
        assertEquals("First!", text(comment, R.id.comment_text));
        assertEquals("S", text(comment, R.id.comment_author_initial));
        assertEquals(View.GONE, comment.findViewById(R.id.comment_author).getVisibility());
        assertEquals("Post 12", text(row(list(post, R.id.post_post_recycler), 0), R.id.post_text));
        assertEquals(View.GONE, post.getView().findViewById(R.id.post_likes_header).getVisibility());

        // an empty comment sends nothing
        tap(post.getView().findViewById(R.id.post_comment_send));
        assertEquals(1, comments.getAdapter().getItemCount());

        ((EditText) post.getView().findViewById(R.id.post_comment_edit)).setText("Nice one");
        tap(post.getView().findViewById(R.id.post_comment_send));
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("Nice one", text(row(comments, 1), R.id.comment_text));
        assertEquals(main.getString(R.string.you), text(row(comments, 1), R.id.comment_author_initial));
        assertEquals("2", text(row(list(post, R.id.post_post_recycler), 0), R.id.post_comment_count));
        waitFor(() -> sam.call("GET", "posts/" + samsLast.ID, null, GetPostResponse.class).getPost().Comments.size() == 2);
        assertEquals("Nice one", sam.call("GET", "posts/" + samsLast.ID, null, GetPostResponse.class).getPost().Comments.get(1).Text);
    }

    @Test
    public void ownPostShowsCommentersAndWhoFavourited() throws Exception {
        ApiUser sam = apiLogin("fb-token-sam", "100000000000102", "Sam", "entity-sam");
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        Post mine = compose(main, "Hello from Alex");
        sam.call("POST", "posts/" + mine.ID + "/favorite", null, Void.class);
        CreateCommentRequest c = new CreateCommentRequest();
        c.Text = "Hi Alex";
        sam.call("POST", "posts/" + mine.ID + "/comments", c, Void.class);

        tap(row(list(feed(main), R.id.recycler), 0).findViewById(R.id.post_item));
        PostFragment post = (PostFragment) top(main);
        RecyclerView comments = list(post, R.id.post_comments_recycler);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("Sam", text(row(comments, 0), R.id.comment_author));
        assertEquals(View.VISIBLE, post.getView().findViewById(R.id.post_likes_header).getVisibility());
        RecyclerView likes = list(post, R.id.post_likes_recycler);
        assertEquals("Sam", text(row(likes, 0), R.id.post_like_name));
    }

    @Test
    public void composedTextPostGoesOnTopOfFeedAndToServer() throws Exception {
        ApiUser sam = apiLogin("fb-token-sam", "100000000000102", "Sam", "entity-sam");
        sam.post("Older", Post.MEDIA_TYPE_TEXT, null);
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        RecyclerView list = list(feed(main), R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        compose(main, "Out for coffee");
        assertEquals("Out for coffee", text(row(list, 0), R.id.post_text));
        assertEquals("Alex, 34", text(row(list, 0), R.id.post_author));
        PostsResponse samsFeed = sam.call("POST", "posts/feed", new PostsRequest(), PostsResponse.class);
        assertEquals("Out for coffee", samsFeed.Posts.get(0).Text);
    }


    static File jpeg(File file, int w, int h) throws IOException {
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "jpg", file);
        return file;
    }

    /** Answers the activity the compose screen started (gallery or camera), then crops and posts. */
    static Post photoPost(MainActivity main, int button, java.util.function.Function<Intent, Intent> answer) throws Exception {
        tap(home(main).getView().findViewById(R.id.home_compose));
        ComposeFragment compose = (ComposeFragment) top(main);
        tap(compose.getView().findViewById(button));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, answer.apply(started.intent));
        waitFor(() -> top(main) instanceof CropScaleFragment
                && ((ImageView) top(main).getView().findViewById(R.id.crop_image)).getDrawable() != null);
        tap(top(main).getView().findViewById(R.id.menu_save));
        assertSame(compose, top(main));
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.compose_image).getVisibility());
        return postAndWait(main, compose);
    }

    @Test
    public void photoPostsFromGalleryAndCameraAreCroppedAndUploaded() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File gallery = jpeg(new File(main.getCacheDir(), "gallery.jpg"), 800, 600);

        Post picked = photoPost(main, R.id.compose_photo, intent -> {
            assertEquals(Intent.ACTION_PICK, intent.getAction());
            return new Intent().setData(Uri.fromFile(gallery));
        });
        // scaled to 1000 x 750, then the crop window keeps the middle 80% each way
        assertEquals(Post.MEDIA_TYPE_IMAGE, picked.MediaType);
        assertTrue(picked.MediaUrl, picked.MediaUrl.endsWith("&w=800&h=600"));
        File stored = new File(Uri.parse(picked.MediaUrl).getPath());
        assertTrue(stored.getPath(), stored.isFile() && stored.getPath().contains("upload-bucket.example/PRODUCTION/"));
        RecyclerView list = list(feed(main), R.id.recycler);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.post_image).getVisibility());

        Post shot = photoPost(main, R.id.compose_camera, intent -> {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
            try {
                jpeg(new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 500, 500);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return null;
        });
        assertTrue(shot.MediaUrl, shot.MediaUrl.endsWith("&w=800&h=800"));
        assertEquals(shot.ID, posts(list).get(0).ID);
        assertEquals(picked.ID, posts(list).get(1).ID);
    }

}
