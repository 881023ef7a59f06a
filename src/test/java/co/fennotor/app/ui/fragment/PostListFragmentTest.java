/*
 * Exercises the main screen's feed, post screens, compose flow, media capture, deletion, reporting
 * and notifications under Robolectric against FennotorServer through ServerApi. Each test first
 * sets up server data (users, mutual likes, posts, comments, favorites) as other accounts, then
 * opens MainActivity as the viewer and checks what the screens show and what reaches the server.
 * Fragments are found by walking from TabHomeFragment down through child fragments, the adapter's
 * private post list is read by reflection, and asynchronous loads are awaited with waitFor and
 * settle. The @Before method logs sam in first, and alexWithSamsPosts fills the shared fields
 * samsLast and feedList that several tests read.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import co.fennotor.app.AppTest;
import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.adapter.PostAdapter;
import co.fennotor.app.model.api.CreateCommentRequest;
import co.fennotor.app.model.api.CreatePostRequest;
import co.fennotor.app.model.api.GetPostResponse;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.LikeResponse;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.PostsRequest;
import co.fennotor.app.model.api.PostsResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.dialog.ReportAbuseDialog;
import co.fennotor.server.FennotorServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Fixes the screen at 360 x 640 dp so how many rows fit, the scroll steps and the pixel
 * coordinates of the swipe gesture stay the same from run to run.
 */
@Config(qualifiers = "w360dp-h640dp")
public class PostListFragmentTest extends AppTest {
    /**
     * Creates a post on the server as user and returns the Post the server answers with; text
     * posts pass a null mediaUrl.
     */
    static Post post(UserLogin user, String text, int mediaType, String mediaUrl) throws IOException {
        CreatePostRequest r = new CreatePostRequest();
        r.Text = text;
        r.MediaType = mediaType;
        r.MediaUrl = mediaUrl;
        return ServerApi.send(user, "POST", "posts", r, Post.class);
    }

    /**
     * Runs before every test, so the sam account exists before any job likes, comments on or chats
     * with it.
     */
    @Before
    public void samExists() throws Exception {
        // The last argument is the same key that conversationWithSam writes under
        // users/entity-sam, tying the login to its chat entries.
        sam = ServerApi.login("fb-token-sam", "100000000000102", "Sam", "1994-09-30", "entity-sam");
    }

    /**
     * Set by samExists for every test.
     */
    UserLogin sam;
    /**
     * Set by alexWithSamsPosts to the last post created, which is the newest and so row 0 of the
     * feed; stays null in tests that skip that job.
     */
    Post samsLast;
    RecyclerView feedList;

    /**
     * Reads a post as sam; a missing post surfaces as an IOException, which assertGone relies on.
     */
    Post fetch(long id) throws IOException {
        return ServerApi.send(sam, "GET", "posts/" + id, null, GetPostResponse.class).getPost();
    }

    /**
     * Sends the comment with no response type, so the server's answer is not read.
     */
    static void comment(UserLogin user, long id, String text) throws IOException {
        CreateCommentRequest c = new CreateCommentRequest();
        c.Text = text;
        ServerApi.send(user, "POST", "posts/" + id + "/comments", c, null);
    }

    // ---- helpers

    static String image(String name, int w, int h) {
        // For example image("p1", 400, 300) gives the base URL followed by
        // graph/images/p1.png?alt=media&w=400&h=300.
        return FennotorServer.baseUrl() + "graph/images/" + name + ".png?alt=media&w=" + w + "&h=" + h;
    }

    /**
     * Scans only the activity's top-level fragments and returns null before the home tab is
     * attached, which makes feed() and notifications() fail.
     */
    static TabHomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHomeFragment) return (TabHomeFragment) f;
        }
        return null;
    }

    static PostListFragment feed(MainActivity main) {
        // Walks home tab, then its FeedTabFragment child, then that fragment's PostListFragment
        // child.
        return child(child(home(main), FeedTabFragment.class), PostListFragment.class);
    }

    static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static int createdFrom(View imageView) {
        // Uses Robolectric's record of the resource a drawable was built from, so icons are
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** The row bound to this adapter position, once laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView binds holders only near the viewport, so the list is scrolled first and the
        // lookup returns null until layout has run.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the private field posts of PostAdapter; renaming that field breaks this helper. The
     * returned list is the adapter's own, so index 0 is the newest post shown.
     */
    @SuppressWarnings("unchecked")
    static List<Post> posts(RecyclerView list) throws Exception {
        Field posts = PostAdapter.class.getDeclaredField("posts");
        posts.setAccessible(true);
        return (List<Post>) posts.get(list.getAdapter());
    }

    // ---- jobs

    /** Alex and Sam like each other; Sam has written posts 1 to 12, with a picture each; Alex opens the app. */
    MainActivity alexWithSamsPosts() throws Exception {
        // Both accounts like each other before the posts are made, which puts sam's avatar badge
        // in the matched state asserted later.
        UserLogin alex = ServerApi.login("fb-token-alex", "100000000000101", "Alex", "1994-09-30", null);
        ServerApi.send(alex, "POST", "users/" + sam.AuthID + "/like", null, LikeResponse.class);
        ServerApi.send(sam, "POST", "users/" + alex.AuthID + "/like", null, LikeResponse.class);
        // Posts are made in order 1 to 12, so Post 12 is the newest and samsLast ends up pointing
        // at it.
        for (int i = 1; i <= 12; i++) samsLast = post(sam, "Post " + i, Post.MEDIA_TYPE_IMAGE, image("p" + i, 400, 300));
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        feedList = list(feed(main), R.id.recycler);
        // Only the first page is expected: 12 posts exist but the wait is for exactly 10 items.
        waitFor(() -> feedList.getAdapter().getItemCount() == 10);
        return main;
    }

    @Test
    public void feedPagesRefreshesAndScrollsToTopOnTabReselect() throws Exception {
        MainActivity main = alexWithSamsPosts();
        RecyclerView list = feedList;

        // Row 0 is the newest post, Post 12, with its image shown and no favorites or comments
        // yet.
        View first = row(list, 0);
        assertEquals("Sam, 32", text(first, R.id.post_author));
        assertEquals(R.drawable.avatar_status_match, createdFrom(first.findViewById(R.id.post_author_score)));
        assertEquals("Post 12", text(first, R.id.post_text));
        assertEquals(View.VISIBLE, first.findViewById(R.id.post_image).getVisibility());
        assertEquals("just now", text(first, R.id.post_date));
        assertEquals("0", text(first, R.id.post_favorite_count));
        assertEquals("0", text(first, R.id.post_comment_count));

        // the second page comes when the end of the list shows
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to position 9 shows the last row of the first page, which triggers the next
        // page; 12 posts minus 10 shown leaves 2 more.
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Post 1", text(row(list, 11), R.id.post_text));

        // pull to refresh: page 1 again, with the team account's newest post on top (its options hidden)
        UserLogin team = ServerApi.login("fb-token-team", "100000000000001", "Team", "1990-01-01", null);
        post(team, "Fresh", Post.MEDIA_TYPE_TEXT, null);
        // Reads the support library's private mListener and calls onRefresh directly, the same
        // callback a finished pull makes, instead of simulating the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh))).onRefresh();
        // The refresh reloads page one, so the count drops from 12 back to a page of 10 with the
        // team post first.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Fresh", text(row(list, 0), R.id.post_text));
        // The team post hides its options button as INVISIBLE, which keeps its space in the row,
        // rather than GONE.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.post_options).getVisibility());

        // scrolled down, the rows reused on the way keep the options of Sam's posts
        for (int step = 0; step < 8; step++) {
            list.scrollBy(0, list.getHeight() / 3);
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i);
                assertTrue(list.getChildAdapterPosition(shown) == 0 || shown.findViewById(R.id.post_options).getVisibility() == View.VISIBLE);
            }
        }

        // tapping the shown tab again scrolls back to the top
        row(list, 9);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        tap(((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(TabsFragment.TAB_FEED));
        // Advances the main looper by 3 seconds so the scroll to the top can finish before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, manager.findFirstVisibleItemPosition());
    }

    /**
     * Favoriting is checked twice: on screen at once, then on the server after polling.
     */
    @Test
    public void favouriteShowsAtOnceAndReachesServer() throws Exception {
        MainActivity main = alexWithSamsPosts();
        RecyclerView list = feedList;
        View first = row(list, 0);
        long id = samsLast.ID;

        // The icon and count are asserted without waiting, so they must change locally before any
        // server reply.
        first.findViewById(R.id.post_favorite_icon).performClick();
        assertTrue(first.findViewById(R.id.post_favorite_icon).isSelected());
        assertEquals("1", text(first, R.id.post_favorite_count));
        waitFor(() -> fetch(id).FavoriteCount == 1);

        // Lets pending work from the first tap finish before the second tap removes the favorite.
        settle();
        first.findViewById(R.id.post_favorite_icon).performClick();
        assertFalse(first.findViewById(R.id.post_favorite_icon).isSelected());
        assertEquals("0", text(first, R.id.post_favorite_count));
        waitFor(() -> fetch(id).FavoriteCount == 0);
    }

    /** Writes a post through the compose screen and waits for it on top of the feed. */
    static Post compose(MainActivity main, String text) throws Exception {
        // Opens the compose screen from the home tab; top() then returns the frontmost fragment,
        // which must be the ComposeFragment.
        tap(home(main).getView().findViewById(R.id.home_compose));
        ComposeFragment compose = (ComposeFragment) top(main);
        ((EditText) compose.getView().findViewById(R.id.compose_text)).setText(text);
        return postAndWait(main, compose);
    }

    /**
     * Counts the feed rows before tapping Post and waits until the tabs are back on top and the
     * feed holds exactly one more row.
     */
    static Post postAndWait(MainActivity main, ComposeFragment compose) throws Exception {
        RecyclerView list = list(feed(main), R.id.recycler);
        int before = list.getAdapter().getItemCount();
        tap(compose.getView().findViewById(R.id.compose_post));
        waitFor(() -> top(main) instanceof TabsFragment && list.getAdapter().getItemCount() == before + 1);
        // Assumes the new post is inserted at the top of the adapter's list.
        return posts(list).get(0);
    }

    /**
     * On another user's post the commenter shows only as an initial; the viewer's own comment
     * shows the you string instead.
     */
    @Test
    public void otherUsersPostShowsAnonymousCommentsAndTakesMine() throws Exception {
        MainActivity main = alexWithSamsPosts();
        // Sam comments on the newest post before it is opened, so the post screen loads one
        // comment.
        comment(sam, samsLast.ID, "First!");
        tap(row(feedList, 0).findViewById(R.id.post_item));

        PostFragment post = (PostFragment) top(main);
        RecyclerView comments = list(post, R.id.post_comments_recycler);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        View comment = row(comments, 0);
        assertEquals("First!", text(comment, R.id.comment_text));
        // Only the initial is shown; the author name view is GONE on someone else's post.
        assertEquals("S", text(comment, R.id.comment_author_initial));
        assertEquals(View.GONE, comment.findViewById(R.id.comment_author).getVisibility());
        assertEquals("Post 12", text(row(list(post, R.id.post_post_recycler), 0), R.id.post_text));
        // The header of who favorited stays GONE because the viewer does not own this post.
        assertEquals(View.GONE, post.getView().findViewById(R.id.post_likes_header).getVisibility());

        // an empty comment sends nothing
        tap(post.getView().findViewById(R.id.post_comment_send));
        assertEquals(1, comments.getAdapter().getItemCount());

        ((EditText) post.getView().findViewById(R.id.post_comment_edit)).setText("Nice one");
        tap(post.getView().findViewById(R.id.post_comment_send));
        // The new comment shows at once as row 1 after the existing comment.
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("Nice one", text(row(comments, 1), R.id.comment_text));
        assertEquals(main.getString(R.string.you), text(row(comments, 1), R.id.comment_author_initial));
        // The post's comment count becomes 2: sam's comment plus the one just sent.
        assertEquals("2", text(row(list(post, R.id.post_post_recycler), 0), R.id.post_comment_count));
        // The server gets the comment asynchronously, so it is polled before its text is compared.
        waitFor(() -> fetch(samsLast.ID).Comments.size() == 2);
        assertEquals("Nice one", fetch(samsLast.ID).Comments.get(1).Text);
    }

    /**
     * On the viewer's own post the commenter's name is shown and the list of who favorited
     * appears.
     */
    @Test
    public void ownPostShowsCommentersAndWhoFavourited() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        Post mine = compose(main, "Hello from Alex");
        // Sam favorites the post through the server directly, with no response read.
        ServerApi.send(sam, "POST", "posts/" + mine.ID + "/favorite", null, null);
        comment(sam, mine.ID, "Hi Alex");

        tap(row(list(feed(main), R.id.recycler), 0).findViewById(R.id.post_item));
        PostFragment post = (PostFragment) top(main);
        RecyclerView comments = list(post, R.id.post_comments_recycler);
        // The comment list loads asynchronously, so rows are read only once it holds one item.
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("Sam", text(row(comments, 0), R.id.comment_author));
        assertEquals(View.VISIBLE, post.getView().findViewById(R.id.post_likes_header).getVisibility());
        RecyclerView likes = list(post, R.id.post_likes_recycler);
        assertEquals("Sam", text(row(likes, 0), R.id.post_like_name));
    }

    /**
     * Compose refuses an empty post, then a typed post goes on top of the viewer's feed and into
     * sam's server feed.
     */
    @Test
    public void composedTextPostGoesOnTopOfFeedAndToServer() throws Exception {
        post(sam, "Older", Post.MEDIA_TYPE_TEXT, null);
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        RecyclerView list = list(feed(main), R.id.recycler);
        // Only sam's earlier text post is in the feed before composing.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // with no text and no media the Post button sends nothing
        tap(home(main).getView().findViewById(R.id.home_compose));
        // Tapping Post with no text and no media leaves the compose screen on top.
        tap(top(main).getView().findViewById(R.id.compose_post));
        assertTrue(top(main) instanceof ComposeFragment);
        // Sam's server feed still holds one post, showing the empty tap sent nothing.
        assertEquals(1, ServerApi.send(sam, "POST", "posts/feed", new PostsRequest(), PostsResponse.class).Posts.size());
        // Backs out of the compose screen so compose() can open a fresh one from the home tab.
        main.onBackPressed();
        settle();
        compose(main, "Out for coffee");
        assertEquals("Out for coffee", text(row(list, 0), R.id.post_text));
        assertEquals("Alex, 34", text(row(list, 0), R.id.post_author));
        // The post must also reach the server, where it is first in sam's feed.
        PostsResponse samsFeed = ServerApi.send(sam, "POST", "posts/feed", new PostsRequest(), PostsResponse.class);
        assertEquals("Out for coffee", samsFeed.Posts.get(0).Text);
    }

    /**
     * Writes a w x h RGB image, all black since a new BufferedImage starts zeroed, as JPEG with
     * desktop ImageIO, and returns the same file for chaining.
     */
    static File jpeg(File file, int w, int h) throws IOException {
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "jpg", file);
        return file;
    }

    /** Answers the activity the compose screen started (gallery or camera), then crops and posts. */
    static Post photoPost(MainActivity main, int button, java.util.function.Function<Intent, Intent> answer) throws Exception {
        // button chooses the gallery or camera source; answer builds the result Intent from the
        // Intent the screen started.
        tap(home(main).getView().findViewById(R.id.home_compose));
        ComposeFragment compose = (ComposeFragment) top(main);
        tap(compose.getView().findViewById(button));
        // When CAMERA is not yet granted the compose screen has asked for it, so the request is
        // granted and the start of capture is let run before the started Intent is read.
        if (main.checkSelfPermission(Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // First use: the system asks, and once allowed the capture goes on.
            LocationFragmentTest.answerPermission(main, true);
            settle();
        }
        // The first activity started for result is the picker or camera Intent, answered with
        // RESULT_OK and whatever answer returns.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, answer.apply(started.intent));
        // Save is tapped only once the crop screen is on top and its image has decoded, because
        // decoding finishes after the screen appears.
        waitFor(() -> top(main) instanceof CropScaleFragment
                && ((ImageView) top(main).getView().findViewById(R.id.crop_image)).getDrawable() != null);
        tap(top(main).getView().findViewById(R.id.menu_save));
        // Saving the crop returns to the same compose fragment, with the picture preview shown.
        assertSame(compose, top(main));
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.compose_image).getVisibility());
        return postAndWait(main, compose);
    }

    @Test
    public void photoPostsFromGalleryAndCameraAreCroppedAndUploaded() throws Exception {
        // Places the device before login.
        LocationFragmentTest.placeDevice(37.7612, -122.4220);
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        File gallery = jpeg(new File(main.getCacheDir(), "gallery.jpg"), 800, 600);

        Post picked = photoPost(main, R.id.compose_photo, intent -> {
            assertEquals(Intent.ACTION_PICK, intent.getAction());
            return new Intent().setData(Uri.fromFile(gallery));
        });
        // scaled to 1000 x 750, then the crop window keeps the middle 80% each way
        assertEquals(Post.MEDIA_TYPE_IMAGE, picked.MediaType);
        // The 800 x 600 picture is scaled to 1000 x 750, and 80% of each side gives 800 x 600, the
        // size carried in the URL.
        assertTrue(picked.MediaUrl, picked.MediaUrl.endsWith("&w=800&h=600"));
        File stored = new File(Uri.parse(picked.MediaUrl).getPath());
        // The upload is stored as a real file at the path of the media URL.
        assertTrue(stored.getPath(), stored.isFile() && stored.getPath().contains("upload-bucket.example/PRODUCTION/"));
        RecyclerView list = list(feed(main), R.id.recycler);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.post_image).getVisibility());

        // The camera answer writes its picture to the file named by EXTRA_OUTPUT and returns null
        // data, since the result is that file.
        Post shot = photoPost(main, R.id.compose_camera, intent -> {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
            try {
                jpeg(new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 500, 500);
            } catch (IOException e) {
                // Function cannot throw checked exceptions, so the IOException is wrapped to fail
                // the test.
                throw new UncheckedIOException(e);
            }
            return null;
        });
        // The 500 x 500 shot comes out 800 x 800, which matches scaling to 1000 x 1000 and keeping
        // 80% each way.
        assertTrue(shot.MediaUrl, shot.MediaUrl.endsWith("&w=800&h=800"));
        // Newest first: the camera post is at index 0 and the gallery post below it at index 1.
        assertEquals(shot.ID, posts(list).get(0).ID);
        assertEquals(picked.ID, posts(list).get(1).ID);
    }

    /** A picked file that is no picture, decoded as a device decodes it: the failure shows, and no half-written upload file is left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedFileThatIsNoPictureFails() throws Exception {
        // Native graphics mode makes Robolectric decode bitmaps with real native code, so bytes
        // that are not an image fail to decode as they would on a device.
        placeDevice(37.7612, -122.4220);
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        File note = new File(main.getCacheDir(), "note.jpg");
        Files.write(note.toPath(), "no picture".getBytes());
        tap(home(main).getView().findViewById(R.id.home_compose));
        tap(top(main).getView().findViewById(R.id.compose_photo));
        // The permission request is answered as in photoPost before the picker Intent is read.
        LocationFragmentTest.answerPermission(main, true);
        settle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
        // The failure shows as a toast, awaited because decoding happens asynchronously.
        waitFor(() -> "Failed to load media".equals(ShadowToast.getTextOfLatestToast()));
        // The app must not leave its upload file behind after the failed decode.
        assertFalse(new File(main.getFilesDir(), "upload.jpg").exists());
    }

    /**
     * Robolectric's camera and MediaRecorder run the recording but encode nothing: the test writes
     * the file the encoder would and gives Robolectric's MediaMetadataRetriever its size and a frame.
     */
    @Test
    public void videoPostIsRecordedPreviewedAndAttached() throws Exception {
        // Grants camera and audio up front, so no permission request interrupts the capture
        // screen.
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(home(main).getView().findViewById(R.id.home_compose));
        ComposeFragment compose = (ComposeFragment) top(main);
        tap(compose.getView().findViewById(R.id.compose_video));

        VideoCaptureFragment capture = (VideoCaptureFragment) top(main);
        SurfaceView preview = capture.getView().findViewById(R.id.video_capture_preview);
        // Calls the registered surfaceCreated callbacks itself, since no real surface is created
        // under Robolectric.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Button record = capture.getView().findViewById(R.id.video_capture_record);
        tap(record);
        // While recording, the record button reads Stop.
        assertEquals("Stop", record.getText().toString());
        // Reads the private videoFile field to learn where the recording is written; renaming that
        // field breaks the test.
        Field output = VideoCaptureFragment.class.getDeclaredField("videoFile");
        output.setAccessible(true);
        File recorded = (File) output.get(capture);
        // Puts a few bytes in the recording file so it exists and is not empty.
        Files.write(recorded.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Gives the recording a width and height of 240 each.
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT}) {
            ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), key, "240");
        }
        ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1,000,000 microseconds, the 1 second mark, which is the
        // middle of the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(recorded.getPath(), 1000000, Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
        // The second tap stops recording and opens the preview player.
        tap(record);

        ViewVideoFragment shown = (ViewVideoFragment) top(main);
        VideoView video = shown.getView().findViewById(R.id.video_video);
        assertEquals(recorded.getPath(), shadowOf(video).getVideoPath());
        // Next is shown in the preview of a fresh recording; the viewer of an existing video hides
        // it.
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.media_control_next).getVisibility());
        // The thumbnail is expected beside the recording with the same name and a .jpg ending.
        File thumbnail = new File(recorded.getPath().replace(".mp4", ".jpg"));
        assertTrue(thumbnail.isFile());
        // Next attaches the video and returns to the same compose fragment.
        tap(shown.getView().findViewById(R.id.media_control_next));
        assertSame(compose, top(main));
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.compose_image).getVisibility());

        Post post = postAndWait(main, compose);
        assertEquals(Post.MEDIA_TYPE_VIDEO, post.MediaType);
        assertTrue(post.MediaUrl, post.MediaUrl.contains("upload-bucket.example/PRODUCTION/") && post.MediaUrl.contains(".mp4"));
        assertTrue(new File(Uri.parse(post.MediaUrl).getPath()).isFile());
        assertTrue(post.MediaThumbUrl, post.MediaThumbUrl.contains(".jpg?alt=media&w="));
        // After upload both the local recording and its thumbnail are deleted.
        assertFalse(recorded.exists() || thumbnail.exists());
        // A play button on the feed row marks the post as video.
        assertEquals(View.VISIBLE, row(list(feed(main), R.id.recycler), 0).findViewById(R.id.post_play_button).getVisibility());
    }

    /**
     * fail() sits inside try but throws AssertionError, which the catch does not take, so a post
     * still found fails the test; a missing post must give a message starting with 404.
     */
    void assertGone(long id) {
        try {
            fetch(id);
            fail("post " + id + " still on the server");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("404 "));
        }
    }

    /**
     * Deleting is checked through the options sheet and through a swipe that reveals a Delete
     * button.
     */
    @Test
    public void ownPostsAreDeletedFromOptionsSheetAndBySwipe() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        Post first = compose(main, "First");
        Post second = compose(main, "Second");
        RecyclerView list = list(feed(main), R.id.recycler);

        // Row 0 is the newer post, Second, which the sheet deletes.
        tap(row(list, 0).findViewById(R.id.post_options));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_delete_post));
        // The row goes at once, leaving only First.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("First", text(row(list, 0), R.id.post_text));
        assertGone(second.ID);

        // The row has two children: child 0 is the Delete button behind and child 1 is the front
        // that slides.
        ViewGroup item = (ViewGroup) row(list, 0);
        View front = item.getChildAt(1);
        // drag leftwards across the post's text (a part that takes no clicks), through the window
        // as a finger does, so the refresh layout and the pager see it too
        int[] textAt = new int[2];
        item.findViewById(R.id.post_text).getLocationInWindow(textAt);
        // y is 2 pixels below the top of the post's text, inside a view that takes no clicks.
        float y = textAt[1] + 2;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Events go to the decor view so the pager and refresh layout get the chance to take the
        // drag, as with a real finger.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        // x runs from 295 down to 20 in steps of 5, that is 56 moves, with event times from 5 ms
        // up to 280 ms, before the lift at 300 ms.
        for (int x = 295; x >= 20; x -= 5) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 20, y, 0));
        // Advances the looper half a second so the row's settle animation completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the row settles open on its Delete button, and the feed stays
        assertEquals(-item.getChildAt(0).getWidth(), front.getTranslationX(), 0.5f);
        // The pager is still on page 0, showing the swipe was not taken as a page change.
        assertEquals(0, ((ViewPager) home(main).getView().findViewById(R.id.pager)).getCurrentItem());
        tap(item.findViewById(R.id.post_delete));
        // The tap empties the feed at once, before the server answers.
        assertEquals(0, list.getAdapter().getItemCount());
        // Waits for the delete request before asking the server.
        settle();
        assertGone(first.ID);
    }

    /** Alex and Sam have a chat conversation; returns its key. */
    static String conversationWithSam() {
        // Writes the same creation date under the conversation's details and under both users'
        // conversation lists below the PRODUCTION root. It reads the current Firebase user, so it
        // must run after login; the key is always "c1".
        DatabaseReference root = FirebaseDatabase.getInstance().getReference("PRODUCTION");
        String alex = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> details = new HashMap<>();
        details.put("creation_date", 1000L);
        root.child("conversations/c1/details").setValue(details);
        root.child("users/" + alex + "/conversations/c1").setValue(details);
        root.child("users/entity-sam/conversations/c1").setValue(details);
        return "c1";
    }

    /** Reporting Sam ("spam") blocks Sam, deletes the chat and reloads the feed without Sam. */
    @Test
    public void reportFromFeed() throws Exception {
        // Reporting from the options sheet opens ReportAbuseDialog with the reasons.
        MainActivity main = alexWithSamsPosts();
        String conversation = conversationWithSam();
        tap(row(feedList, 0).findViewById(R.id.post_options));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_pass_user));
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons instanceof ReportAbuseDialog);
        tap(reasons.findViewById(R.id.report_spam));
        RecyclerView list = list(feed(main), R.id.recycler);
        // Waits for both effects: the reloaded feed is empty and a deleted marker exists under the
        // conversation's details in the database.
        waitFor(() -> list.getAdapter().getItemCount() == 0 && tree("conversations/" + conversation + "/details/deleted") != null);
        // With no posts left the feed shows its empty view.
        assertEquals(View.VISIBLE, feed(main).getView().findViewById(R.id.empty).getVisibility());
        // Sam's view of the reporting user now has the blocked match status.
        assertEquals(User.MATCH_STATUS_BLOCKED, ServerApi.send(sam, "GET", "users/" + UserData.CurrentUser.UID, null, GetUserResponse.class).User.MatchStatus);
    }

    static NotificationListFragment notifications(MainActivity main) {
        // The notifications list is a child of the home fragment, beside the feed.
        return child(home(main), NotificationListFragment.class);
    }

    static String badge(View parent, int childIndex, int id) {
        // childIndex picks a child of parent, for example a tab of the strip or a half of the
        // toggle, and the badge is read inside it.
        TextView badge = ((ViewGroup) parent).getChildAt(childIndex).findViewById(id);
        // A hidden badge reads as "", so "" in the asserts means no badge.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Two unseen notifications show newest first and set badges on the feed tab and the toggle;
     * opening the notifications page clears both.
     */
    @Test
    public void notificationsListNewestFirstAndBadgesCountUnseen() throws Exception {
        // A first activity is used only to post; the checks run on a second one started
        // afterwards.
        Post mine = compose(loginAs("fb-token-alex", "100000000000101"), "Mine");
        ServerApi.send(sam, "POST", "posts/" + mine.ID + "/favorite", null, null);
        // Sleeps so the comment is made strictly after the favorite and the newest-first order
        // below does not depend on timing.
        Thread.sleep(20);
        comment(sam, mine.ID, "Hi");

        ActivityController<MainActivity> screen = startMain("fb-token-alex", "100000000000101");
        // the screen is made again (the device turned): the toggle still reaches the page that is shown
        screen.recreate();
        settle();
        MainActivity main = screen.get();
        RecyclerView list = list(notifications(main), R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View tabs = main.findViewById(R.id.tab_strip), toggle = home(main).getView().findViewById(R.id.feed_toggle);
        // The badge is 2: one favorite and one comment, both unseen.
        waitFor(() -> "2".equals(badge(tabs, TabsFragment.TAB_FEED, R.id.tab_badge)));
        assertEquals("2", badge(toggle, 1, R.id.toggle_switch_badge));
        // Newest first: the comment is above the like, whose info line shows the post text.
        assertEquals("Sam commented on your post", text(row(list, 0), R.id.notification_title));
        assertEquals("Sam liked your post", text(row(list, 1), R.id.notification_title));
        assertEquals("Mine", text(row(list, 1), R.id.notification_info));

        tap(toggle);
        // The toggle moves the pager to page 1, the notifications, and seeing them clears both
        // badges.
        assertEquals(1, ((ViewPager) home(main).getView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals("", badge(tabs, TabsFragment.TAB_FEED, R.id.tab_badge));
        assertEquals("", badge(toggle, 1, R.id.toggle_switch_badge));
    }

    @Test
    public void photoAndVideoOpenInTheirViewers() throws Exception {
        // The video post is built by hand because post() takes no thumbnail URL.
        CreatePostRequest clip = new CreatePostRequest();
        clip.MediaType = Post.MEDIA_TYPE_VIDEO;
        clip.MediaUrl = FennotorServer.baseUrl() + "graph/clip.mp4";
        clip.MediaThumbUrl = image("clip", 300, 300);
        ServerApi.send(sam, "POST", "posts", clip, Post.class);
        // Created after the video, the photo is newest and sits at row 0, with the video at row 1.
        post(sam, "Photo", Post.MEDIA_TYPE_IMAGE, image("photo", 400, 300));
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        RecyclerView list = list(feed(main), R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        tap(row(list, 0).findViewById(R.id.post_image));
        ViewPhotoFragment photo = (ViewPhotoFragment) top(main);
        ImageView full = photo.getView().findViewById(R.id.view_photo_image);
        waitFor(() -> full.getDrawable() != null);
        // The photo viewer spans the full width of the content root.
        assertEquals(main.findViewById(R.id.content_root).getWidth(), photo.getView().getWidth());
        main.onBackPressed();
        settle();
        assertTrue(top(main) instanceof TabsFragment);

        // a video post opens its post screen; its video plays there
        tap(row(list, 1).findViewById(R.id.post_image));
        PostFragment post = (PostFragment) top(main);
        RecyclerView shown = list(post, R.id.post_post_recycler);
        waitFor(() -> shown.getAdapter().getItemCount() == 1);
        tap(row(shown, 0).findViewById(R.id.post_image));
        ViewVideoFragment player = (ViewVideoFragment) top(main);
        VideoView video = player.getView().findViewById(R.id.video_video);
        assertEquals(clip.MediaUrl, shadowOf(video).getVideoPath());
        // The player starts playing as soon as it opens.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(video).setDuration(65432);
        // 65432 ms are 65 whole seconds, shown as 1:05; the remaining 432 ms are dropped.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        settle();
        assertEquals(View.VISIBLE, player.getView().findViewById(R.id.video_controls).getVisibility());
        assertEquals("1:05", text(player.getView(), R.id.media_control_duration));
        // Next is hidden when viewing an existing video.
        assertEquals(View.GONE, player.getView().findViewById(R.id.media_control_next).getVisibility());
        // The play button pauses the video, and its icon switches to the play drawable.
        tap(player.getView().findViewById(R.id.media_control_play));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertEquals(R.drawable.media_bar_play, createdFrom(player.getView().findViewById(R.id.media_control_play)));

        // at the end of the video the player closes
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        settle();
        assertSame(post, top(main));
    }

}
