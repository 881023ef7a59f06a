/*
 * Robolectric tests drive the Edit profile screen end to end against the app's test server and
 * check both what the server stores and what the screen shows. The static helpers carry each
 * test's path: openEdit navigates to the screen, serverSettings and serverPhotos read back through
 * ServerApi, choose answers a choice dialog, and pickFacebookPhoto walks the album list, photo
 * grid and crop screen. loginWithPhotos adds extra photos on the server before the main activity
 * is built. deliver and drag feed synthetic drag events through the window, so the app's own drag
 * handling runs.
 */
package co.fennotor.app.ui.fragment;

import static co.fennotor.app.ui.fragment.ProfileFragmentTest.alexUid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.adapter.PhotoThumbnailAdapter;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.StartupActivity;
import co.fennotor.server.FennotorServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Edit profile from Settings: choice rows, bio, gender; photos from Facebook albums, photo options, drag. */
@Config(qualifiers = "w360dp-h640dp")
public class ProfileEditFragmentTest extends AppTest {
    /** Runs what the last tap queued, such as ButterKnife's re-enabling of clicks, before the next test. */
    @After
    public void finishTaps() {
        ShadowLooper.idleMainLooper();
    }

    /** Opens Settings, then Edit profile, as the user does. */
    static ProfileEditFragment openEdit(MainActivity main) throws Exception {
        // The cast assumes the tabs screen is on top after login, and throws ClassCastException if
        // another screen is showing.
        TabsFragment tabs = (TabsFragment) top(main);
        tabs.tabStrip.selectTab(TabsFragment.TAB_PROFILE);
        settle();
        // The edit button is looked up through the whole activity, so it must already be in the
        // profile tab's view; the settle before this click makes sure it is.
        main.findViewById(R.id.profile_view_edit).performClick();
        BaseFragment tab = tabs.getCurrentFragment();
        // The edit screen is added to the current tab's child fragment manager at tab_root, so the
        // wait polls there and not the activity's manager.
        waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.tab_root) instanceof ProfileEditFragment);
        settle();
        return (ProfileEditFragment) tab.getChildFragmentManager().findFragmentById(R.id.tab_root);
    }

    /** Alex's user_settings as the server now holds them. */
    static JsonObject serverSettings() throws Exception {
        // If the response lacks user or user_settings, Gson returns null and the chained call
        // throws NullPointerException.
        return ServerApi.send(signedIn(), "GET", "users/" + alexUid(), null, JsonObject.class)
                .getAsJsonObject("user").getAsJsonObject("user_settings");
    }

    /** Taps a choice row and picks the item shown at that index of its list (0 is the first shown). */
    static void choose(View root, int row, int shownIndex) throws Exception {
        root.findViewById(row).performClick();
        // The tap must open its dialog at once, since the latest dialog is taken to be the one
        // this row just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Position and id are both the shown index, and no item view is passed.
        list.performItemClick(null, shownIndex, shownIndex);
    }

    @Test
    public void choiceRowsAndBioAreSavedAndShown() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        ProfileEditFragment edit = openEdit(main);
        View v = edit.getView();
        // The list leaves out the "Not set" entry, so shown index 0 is value 1.
        choose(v, R.id.profile_edit_sexual_orientation, 0);
        // Each expected server value is the shown index plus one: relationship index 1 saves 2,
        // and religion index 3 saves 4.
        waitFor(() -> serverSettings().get("user_sexual_orientation").getAsInt() == 1);
        choose(v, R.id.profile_edit_relationship_status, 1);
        waitFor(() -> serverSettings().get("user_relationship_status").getAsInt() == 2);
        choose(v, R.id.profile_edit_drugs, 0);
        waitFor(() -> serverSettings().get("user_drugs").getAsInt() == 1);
        choose(v, R.id.profile_edit_drinking, 1);
        waitFor(() -> serverSettings().get("user_drinking").getAsInt() == 2);
        choose(v, R.id.profile_edit_religion, 3);
        waitFor(() -> serverSettings().get("user_religion").getAsInt() == 4);
        choose(v, R.id.profile_edit_pets, 1);
        waitFor(() -> serverSettings().get("user_pets").getAsInt() == 2);
        // Lets the rows redraw their labels from the saved values before the labels are read.
        settle();
        assertEquals("Straight", text(v, R.id.profile_edit_sexual_orientation_value));
        assertEquals("In a relationship", text(v, R.id.profile_edit_relationship_status_value));
        assertEquals("Never", text(v, R.id.profile_edit_drugs_value));
        assertEquals("Socially", text(v, R.id.profile_edit_drinking_value));
        assertEquals("Christian", text(v, R.id.profile_edit_religion_value));
        assertEquals("Dog", text(v, R.id.profile_edit_pets_value));

        // Reopened, the list has the saved choice checked.
        v.findViewById(R.id.profile_edit_religion).performClick();
        // The checked position is the shown index, 3, chosen above for religion, not the stored
        // value 4.
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        // Dismissing it lets the gender dialog opened below be the one that getLatestDialog
        // returns.
        ShadowDialog.getLatestDialog().dismiss();

        edit.about.requestFocus();
        edit.about.setText("Sound and coffee");
        // The bio is saved when focus leaves the field, so focus is taken first and then cleared
        // after the text is set.
        edit.about.clearFocus();
        // The has check keeps get from returning null, and so avoids a NullPointerException while
        // the field is still absent on the server.
        waitFor(() -> serverSettings().has("user_about") && serverSettings().get("user_about").getAsString().equals("Sound and coffee"));
        assertEquals("Sound and coffee", text(v, R.id.profile_edit_about));

        v.findViewById(R.id.profile_edit_gender).performClick();
        AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping gender only shows a message; the value below stays Male.
        assertEquals(main.getString(R.string.cant_edit_gender), ((TextView) gender.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Male", text(v, R.id.profile_edit_gender_value));
    }

    @Test
    public void photoFromFacebookAlbumFillsFirstFreeSlot() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        ProfileEditFragment edit = openEdit(main);
        // The strip holds five slot views before the first one is tapped.
        waitFor(() -> edit.photos.getChildCount() == 5);
        edit.photos.getChildAt(0).findViewById(R.id.photo_image).performClick();
        // Index 6 is the seventh photo, beyond the first page of six, so this also exercises
        // paging.
        pickFacebookPhoto(main, 6);
        waitFor(() -> serverPhotos().size() == 2);
        String uploaded = serverPhotos().get(1);
        // The new upload is appended after the login's photo, at index 1, and not put in its
        // place.
        assertTrue(uploaded, uploaded.contains("/PRODUCTION/") && uploaded.contains(".jpg"));
        // Index 0 stays the Facebook profile photo, which is tagged with the user's Facebook id.
        assertTrue(serverPhotos().get(0).contains("fb_100000000000101"));
        settle();
        // After save the album, grid and crop screens are gone and the tabs are on top again.
        assertTrue(top(main) instanceof TabsFragment);
        // The thumbnail list holds only the uploaded photo, so the adapter leaves out the server's
        // first photo.
        assertEquals(Arrays.asList(uploaded), thumbnails(edit).getPhotos());
        assertEquals(0, thumbnails(edit).getItemViewType(0));
    }

    /** Alex logs in and, from Edit profile's first photo slot, opens the Facebook album list, loaded. */
    static FacebookAlbumFragment openAlbums() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        ProfileEditFragment edit = openEdit(main);
        // Only the first slot is needed, so any laid-out child is enough here.
        waitFor(() -> edit.photos.getChildCount() > 0);
        edit.photos.getChildAt(0).findViewById(R.id.photo_image).performClick();
        waitFor(() -> top(main) instanceof FacebookAlbumFragment);
        FacebookAlbumFragment albums = (FacebookAlbumFragment) top(main);
        waitFor(() -> albums.recycler.getChildCount() > 0);
        return albums;
    }

    /** Facebook access removed meanwhile: the album's photos are refused, and the screen stops loading. */
    @Test
    public void refusedAlbumPhotosEndTheLoading() throws Exception {
        FacebookAlbumFragment albums = openAlbums();
        MainActivity main = (MainActivity) albums.getActivity();
        // Permission is removed straight on the fake Graph host with Alex's token, so the next
        // album photo request is refused.
        ServerApi.call("DELETE", FennotorServer.graphUrl() + "me/permissions?access_token=fb-token-alex", null, null, null);
        albums.recycler.getChildAt(0).findViewById(R.id.album_item).performClick();
        waitFor(() -> top(main) instanceof FacebookPhotoFragment);
        View photos = top(main).getView();
        waitFor(() -> photos.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // Loading must end with the spinner gone, not only with the empty view shown.
        assertEquals(View.GONE, photos.findViewById(R.id.loading).getVisibility());
    }

    /** On a short screen an album's second page waits below the first; refreshed, the first page asks for it again. */
    @Test
    @Config(qualifiers = "w360dp-h280dp")
    public void refreshedAlbumAsksForItsNextPageAgain() throws Exception {
        FacebookAlbumFragment albums = openAlbums();
        MainActivity main = (MainActivity) albums.getActivity();
        albums.recycler.getChildAt(0).findViewById(R.id.album_item).performClick();
        waitFor(() -> top(main) instanceof FacebookPhotoFragment);
        FacebookPhotoFragment photos = (FacebookPhotoFragment) top(main);
        // A count of 8 is reached only once the second page has been added to the first six.
        waitFor(() -> photos.recycler.getAdapter().getItemCount() == 8);
        photos.onRefresh();
        // Refresh clears the adapter at once, so the later 8 proves that the next page was
        // requested again.
        assertEquals(0, photos.recycler.getAdapter().getItemCount());
        waitFor(() -> photos.recycler.getAdapter().getItemCount() == 8);
    }

    @Test
    public void choiceRefusedByServerShowsErrorAndKeepsRow() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        View v = openEdit(main).getView();
        // The account is deactivated behind the app's back, so its next settings write is refused.
        ServerApi.send(signedIn(), "POST", "deactivate", "", null);
        choose(v, R.id.profile_edit_pets, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Unauthorized"));
        settle();
        // The refused choice leaves the row at Not set, not at the picked value.
        assertEquals("Not set", text(v, R.id.profile_edit_pets_value));
    }

    /** From the album list: first album, the photo at that index (paged in), crop, save. */
    static void pickFacebookPhoto(MainActivity main, int index) throws Exception {
        waitFor(() -> top(main) instanceof FacebookAlbumFragment);
        FacebookAlbumFragment albums = (FacebookAlbumFragment) top(main);
        // Exactly two albums are expected, with Profile Pictures first.
        waitFor(() -> albums.recycler.getChildCount() == 2);
        assertEquals("Profile Pictures", text(albums.recycler.getChildAt(0), R.id.album_name));
        ImageView cover = albums.recycler.getChildAt(0).findViewById(R.id.album_cover_photo);
        // the cover takes the placeholder's place once it loads
        waitFor(() -> cover.getDrawable() != null && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.img_placeholder_square);
        albums.recycler.getChildAt(0).findViewById(R.id.album_item).performClick();
        waitFor(() -> top(main) instanceof FacebookPhotoFragment);
        FacebookPhotoFragment photos = (FacebookPhotoFragment) top(main);
        // Graph serves six a page; binding the last one asks for the next page.
        waitFor(() -> photos.recycler.getAdapter().getItemCount() == 8);
        // getChildAt counts laid-out children, not adapter positions, so the index must be on
        // screen after settling; on the default 640dp height index 6 is.
        settle();
        photos.recycler.getChildAt(index).findViewById(R.id.photo_item).performClick();
        waitFor(() -> top(main) instanceof CropScaleFragment);
        CropScaleFragment crop = (CropScaleFragment) top(main);
        // Save is tapped only after the crop view has its image.
        waitFor(() -> crop.image.getDrawable() != null);
        crop.getView().findViewById(R.id.menu_save).performClick();
    }

    /** Logs in; once the login's own profile update is in, the server gets more photos; then the main screen starts. */
    static MainActivity loginWithPhotos(String... extra) throws Exception {
        StartupActivity startup = launch();
        // Logs in through the startup screen; the main activity intent is captured but not yet
        // built.
        facebookLogin(startup, "fb-token-alex", "100000000000101");
        Intent intent = startedActivity(startup, MainActivity.class);
        // Waiting for the login's single photo keeps this later PUT from being overwritten by the
        // login's own update.
        waitFor(() -> serverPhotos().size() == 1);
        JsonObject settings = serverSettings();
        // Extra URLs are appended after the existing photo, so the login's photo stays first.
        for (String url : extra) settings.getAsJsonArray("photos_array").add(url);
        JsonObject body = new JsonObject();
        body.addProperty("gender", 1);
        body.addProperty("is_online", 1);
        body.add("user_settings", settings);
        // The whole profile body is sent, with the settings just read plus the extra photos.
        ServerApi.send(signedIn(), "PUT", "profile", body.toString(), null);
        // The activity is built only after the PUT, so its first load already sees the extra
        // photos.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    static List<String> serverPhotos() throws Exception {
        List<String> list = new ArrayList<>();
        // Returns the URLs in server order; a missing photos_array gives null from Gson and so a
        // NullPointerException.
        for (JsonElement e : serverSettings().getAsJsonArray("photos_array")) list.add(e.getAsString());
        return list;
    }

    static PhotoThumbnailAdapter thumbnails(ProfileEditFragment edit) {
        return (PhotoThumbnailAdapter) edit.photos.getAdapter();
    }

    /**
     * Image URLs on the fake Graph host, used as extra photos; as instance fields they are built
     * anew for each test.
     */
    final String A = FennotorServer.graphUrl() + "images/a.png", B = FennotorServer.graphUrl() + "images/b.png";

    @Test
    public void photoOptionsReplaceAndRemove() throws Exception {
        // The server then holds the login photo, A and B, and the thumbnails show A and B.
        MainActivity main = loginWithPhotos(A, B);
        ProfileEditFragment edit = openEdit(main);
        waitFor(() -> thumbnails(edit).getPhotos().size() == 2);
        // Tapping a filled slot opens the options dialog, not the album list.
        edit.photos.getChildAt(0).findViewById(R.id.photo_image).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_replace_photo).performClick();
        pickFacebookPhoto(main, 1);
        // Replace keeps the slot's place: the new upload takes A's index 1, and B stays at index
        // 2.
        waitFor(() -> !serverPhotos().get(1).equals(A));
        List<String> after = serverPhotos();
        assertEquals(3, after.size());
        assertTrue(after.get(1).contains("/PRODUCTION/"));
        assertEquals(B, after.get(2));

        // Back on the same edit screen: remove the last photo.
        ProfileEditFragment again = edit;
        // Waits until the strip has a second bound slot before tapping it.
        waitFor(() -> again.photos.getChildAt(1).findViewById(R.id.photo_image) != null);
        again.photos.getChildAt(1).findViewById(R.id.photo_image).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_remove_photo).performClick();
        waitFor(() -> serverPhotos().size() == 2);
        assertEquals(after.subList(0, 2), serverPhotos());
        // After removing B the server keeps the login photo and the upload, and the thumbnails
        // show only the upload.
        assertEquals(after.subList(1, 2), thumbnails(again).getPhotos());
    }

    /** Window coordinates of a point given as fractions of the view's width and height. */
    static float[] at(View view, float fx, float fy) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // For example, a view at window (100, 200) that is 300 wide and 100 tall, with fx 0.1 and
        // fy 0.5, gives (130, 250).
        return new float[]{xy[0] + fx * view.getWidth(), xy[1] + fy * view.getHeight()};
    }

    /**
     * Hands a drag event to the window as the window manager does (IWindow.dispatchDragEvent):
     * ViewRootImpl adds the drag's local state, routes it through the views (ENTERED and EXITED
     * follow from where LOCATION lands), then the looper runs.
     */
    static void deliver(View window, int action, float[] point) throws Exception {
        // A single-item clip labelled photo/thumb serves every event of one drag.
        ClipData clip = new ClipData("type", new String[]{"photo/thumb"}, new ClipData.Item("thumbnail"));
        DragEventBuilder event = DragEventBuilder.newBuilder().setAction(action).setX(point[0]).setY(point[1])
                .setClipDescription(clip.getDescription()).setResult(action == DragEvent.ACTION_DRAG_ENDED);
        // Clip data is attached only to DROP, matching what views receive on a real drop.
        if (action == DragEvent.ACTION_DROP) event.setClipData(clip);
        // The root view's parent is the window's view root, whose dispatchDragEvent is not public
        // and is therefore reached by reflection.
        Object root = window.getRootView().getParent();
        Method dispatch = root.getClass().getDeclaredMethod("dispatchDragEvent", DragEvent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(root, event.build());
        // Runs what the view root posted, so each event is fully handled before the next one.
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the thumbnail (the app starts the drag), moves over the points and drops on the last. */
    static void drag(ProfileEditFragment edit, int slot, float[]... points) throws Exception {
        // Finds the slot by adapter position; this throws NullPointerException if that position is
        // not bound.
        View thumbnail = edit.photos.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.photo_image);
        // The long press must be handled, or no drag has started for the events below.
        assertTrue(thumbnail.performLongClick());
        View window = edit.getView();
        // The drag starts at the centre of the pressed thumbnail.
        deliver(window, DragEvent.ACTION_DRAG_STARTED, at(thumbnail, 0.5f, 0.5f));
        for (float[] p : points) deliver(window, DragEvent.ACTION_DRAG_LOCATION, p);
        // The drop lands at the last point, so at least one point is needed; with none, indexing
        // throws ArrayIndexOutOfBoundsException.
        deliver(window, DragEvent.ACTION_DROP, points[points.length - 1]);
        deliver(window, DragEvent.ACTION_DRAG_ENDED, points[points.length - 1]);
        settle();
    }

    @Test
    public void dragReordersThumbnailsAndOntoPrimary() throws Exception {
        MainActivity main = loginWithPhotos(A, B);
        ProfileEditFragment edit = openEdit(main);
        waitFor(() -> thumbnails(edit).getPhotos().size() == 2);
        settle();
        // p is the login photo, first on the server and shown as the large photo.
        String p = serverPhotos().get(0);
        // B over the first slot, dropped there.
        drag(edit, 1, at(edit.photos, 0.1f, 0.5f));
        // B moves before A on the server, and p stays first.
        waitFor(() -> serverPhotos().equals(Arrays.asList(p, B, A)));
        assertEquals(Arrays.asList(B, A), thumbnails(edit).getPhotos());

        // A dragged onto the large photo swaps places with it.
        drag(edit, 1, at(edit.primaryImage, 0.5f, 0.5f));
        // A becomes first on the server, and p takes A's old place last, so the thumbnails read B
        // then p.
        waitFor(() -> serverPhotos().equals(Arrays.asList(A, B, p)));
        assertEquals(Arrays.asList(B, p), thumbnails(edit).getPhotos());
    }
}
