/*
 * Robolectric tests that drive MainActivity as Alex while Sam is created directly through
 * ServerApi. Every test calls samWithPost before loginAs, so Sam's post is already on the server
 * when Alex's feed loads. Each test then reaches Sam's profile by tapping that post's avatar. It
 * checks the about and posts children of ProfileFragment, the connect, hide and disconnect
 * buttons, and the server statuses and chat-tree entries those taps leave behind.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.ServerApi;
import co.fennotor.app.R;
import co.fennotor.app.model.api.LoginResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.server.FennotorServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Profiles seen from the feed and from Settings; connect, hide, disconnect. Sam is made through the server's API. */
@Config(qualifiers = "w360dp-h640dp")
public class ProfileFragmentTest extends AppTest {
    /** Runs what the last tap queued, such as ButterKnife's re-enabling of clicks, before the next test. */
    @After
    public void finishTaps() {
        ShadowLooper.idleMainLooper();
    }

    /** Sam signs up through the API and posts once. */
    static UserLogin samWithPost() throws Exception {
        // Sam's login body carries a location and an entity id. The location is the point the
        // distance on Sam's profile is measured from, and entity-sam names Sam's node in the chat
        // tree that the connect test reads.
        UserLogin sam = ServerApi.send(null, "POST", "login", "{\"auth_id\":\"facebook:100000000000102\",\"oauth_token\":\"fb-token-sam\","
                + "\"entity_id\":\"entity-sam\",\"first_name\":\"Sam\",\"last_name\":\"Carter\",\"gender\":2,\"dob\":\"1994-09-30\","
                + "\"curr_lat\":\"37.7609\",\"curr_long\":\"-122.4216\",\"is_online\":1}", LoginResponse.class).User;
        // The post gives Sam an avatar in Alex's feed, which is the only way these tests reach
        // Sam's profile.
        ServerApi.send(sam, "POST", "posts", "{\"text\":\"Hello from Sam\",\"media_type\":0}", null);
        return sam;
    }

    @Test
    public void avatarOpensOtherProfileAndSettingsOpensOwn() throws Exception {
        UserLogin sam = samWithPost();
        // Gender is sent again alongside the settings because the server's profile update takes
        // gender from the body as it does every setting. The numbers are checked below as labels:
        // gender 2 as Female, user_drugs 1 as Never and user_pets 2 as Dog. user_religion is sent
        // but not asserted.
        ServerApi.send(sam, "PUT", "profile", "{\"gender\":2,\"user_settings\":{\"user_about\":\"Drawing bridges\",\"user_occupation\":\"Architect\","
                + "\"user_education\":\"Bayview State University\",\"user_drugs\":1,\"user_pets\":2,\"user_religion\":3,"
                + "\"user_instagram\":\"3100102:samcarter:ig-token-sam\",\"photos_array\":[\"" + FennotorServer.graphUrl()
                + "images/a.png\",\"" + FennotorServer.graphUrl() + "images/b.png\"]}}", null);
        // Alex's device is at Sam's longitude and 0.0391° of latitude further north. That is about
        // 4.35 km, or 2.7 miles, which the profile is expected to show as 2 miles away.
        placeDevice(37.80, -122.4216);
        MainActivity main = loginAs("fb-token-alex", "100000000000101");

        ProfileAboutFragment about = openSamFromFeed(main);
        ProfileFragment profile = (ProfileFragment) top(main);
        // The Instagram and mutual-friends lists fill from later replies, so the test waits for
        // both to show and settles before reading any text.
        waitFor(() -> about.instagramRecycler.getVisibility() == View.VISIBLE
                && about.mutualFriendsRecycler.getVisibility() == View.VISIBLE);
        settle();
        View v = about.getView();
        // The expected age comes from AppUtils.getAge on the loaded birth date rather than a fixed
        // number, so the check holds on whatever day it runs.
        assertEquals("Sam, " + AppUtils.getAge(about.user.DateOfBirth), text(v, R.id.profile_name));
        assertEquals("2 miles away", text(v, R.id.profile_distance));
        assertEquals("Architect", text(v, R.id.profile_job));
        assertEquals("Bayview State University", text(v, R.id.profile_education));
        assertEquals("Drawing bridges", text(v, R.id.profile_about));
        assertEquals("Never", text(v, R.id.profile_drug_use));
        assertEquals("Dog", text(v, R.id.profile_pets));
        assertEquals("Female", text(v, R.id.profile_gender));
        // Two URLs were put in photos_array above, so the image pager has two pages.
        assertEquals(2, about.images.getAdapter().getCount());
        assertEquals(2, about.instagramRecycler.getAdapter().getItemCount());
        // Friends of both (seed.json): Jordan Lee, Riley Brooks; likes of both: Jazz, Coffee.
        assertEquals(2, about.mutualFriendsRecycler.getAdapter().getItemCount());
        assertEquals(2, about.mutualInterestsRecycler.getAdapter().getItemCount());
        // Alex has not liked Sam, so the connect button is still offered.
        assertEquals(View.VISIBLE, v.findViewById(R.id.profile_connect).getVisibility());

        // Sam's single post appears in the posts child, which loads separately from the about
        // child. Its image must hold a drawable once the list shows.
        ProfilePostsFragment posts = child(profile, ProfilePostsFragment.class);
        waitFor(() -> posts.recycler.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, posts.recycler.getVisibility());
        assertNotNull(posts.image.getDrawable());

        // Own profile from Settings: no mutual sections, no connect buttons.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Popping the profile returns to the tabs screen, where the Profile tab's view row opens
        // Alex's own profile.
        TabsFragment tabs = (TabsFragment) top(main);
        tabs.tabStrip.selectTab(TabsFragment.TAB_PROFILE);
        settle();
        main.findViewById(R.id.profile_view_view).performClick();
        // The own profile is a new ProfileFragment, so the wait also requires it to differ from
        // the earlier one and cannot pass on the old screen.
        waitFor(() -> top(main) instanceof ProfileFragment && top(main) != profile);
        ProfileAboutFragment own = child(top(main), ProfileAboutFragment.class);
        waitFor(() -> own.user != null);
        assertEquals("Alex, " + AppUtils.getAge(own.user.DateOfBirth), text(own.getView(), R.id.profile_name));
        assertEquals("Sound Engineer", text(own.getView(), R.id.profile_job));
        // Alex's own profile measures from Alex's own device, so it reports less than a mile.
        assertEquals("Within a mile", text(own.getView(), R.id.profile_distance));
        assertEquals(View.GONE, own.getView().findViewById(R.id.profile_about_header).getVisibility());
        assertEquals(View.GONE, own.mutualFriendsHeader.getVisibility());
        assertEquals(View.GONE, own.getView().findViewById(R.id.profile_connect).getVisibility());
    }

    /** Back before the profile's replies arrive: they come to a screen that is gone, and nothing breaks. */
    @Test
    public void backBeforeTheRepliesArrive() throws Exception {
        samWithPost();
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        waitFor(() -> main.findViewById(R.id.post_avatar) != null);
        // held is set before the avatar tap and answerHeld is called only after back has removed
        // the profile. Those two steps put the profile's replies after the screen is gone, which
        // is the order this test is about.
        held = new ArrayList<>();
        main.findViewById(R.id.post_avatar).performClick();
        waitFor(() -> main.findViewById(R.id.profile_about_header) != null);
        settle();
        main.onBackPressed();
        settle();
        assertTrue(top(main) instanceof TabsFragment);
        // Nothing is asserted after this call: the test passes as long as delivering the held
        // replies raises nothing.
        answerHeld();
    }

    /** Alex logs in and opens Sam's profile from Sam's post in the feed. */
    static ProfileAboutFragment openSamFromFeed(MainActivity main) throws Exception {
        // findViewById returns the first post_avatar in the view tree, so this helper relies on
        // Sam's post being the first one shown in the feed.
        waitFor(() -> main.findViewById(R.id.post_avatar) != null);
        main.findViewById(R.id.post_avatar).performClick();
        waitFor(() -> top(main) instanceof ProfileFragment);
        ProfileAboutFragment about = child(top(main), ProfileAboutFragment.class);
        // about.user is set once Sam's profile data has arrived; callers read views only after
        // that.
        waitFor(() -> about.user != null);
        return about;
    }

    static String alexUid() {
        // Alex's UID as the app holds it after loginAs, used to look Alex up from Sam's side of
        // the server.
        return UserData.CurrentUser.UID;
    }

    @Test
    public void connectOnMatchCreatesConversationAndDisconnectConfirms() throws Exception {
        UserLogin sam = samWithPost();
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        // Sam likes Alex before Alex opens the profile, so Alex's connect completes a match
        // instead of sending a request.
        ServerApi.send(sam, "POST", "users/facebook:100000000000101/like", "", null);
        ProfileAboutFragment about = openSamFromFeed(main);
        View v = about.getView();

        v.findViewById(R.id.profile_connect).performClick();
        waitFor(() -> v.findViewById(R.id.profile_connected).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.profile_connect).getVisibility());
        // Read from Sam's side, status 3 is a like in both directions, which the server records as
        // a match.
        assertEquals(3, ServerApi.send(sam, "GET", "users/" + alexUid(), null, JsonObject.class).getAsJsonObject("user").get("match_status").getAsInt());
        // The Firebase user's uid is Alex's node in the chat tree, just as entity-sam is Sam's.
        String alexEntity = FirebaseAuth.getInstance().getCurrentUser().getUid();
        waitFor(() -> tree("users/entity-sam/conversations") != null);
        // The match creates one conversation. Its key, taken from Sam's list, must also appear in
        // Alex's list.
        String conversation = ((Map<?, ?>) tree("users/entity-sam/conversations")).keySet().iterator().next().toString();
        assertTrue(((Map<?, ?>) tree("users/" + alexEntity + "/conversations")).containsKey(conversation));

        v.findViewById(R.id.profile_connected).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Disconnecting asks for confirmation first, and the message names Sam.
        assertEquals("You and Sam will no longer be connected.", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> top(main) instanceof TabsFragment);
        // The status is back to 1 from Sam's side. Had only Alex's like been withdrawn, Sam's own
        // like would keep the status at 2, so both likes are gone.
        assertEquals(1, ServerApi.send(sam, "GET", "users/" + alexUid(), null, JsonObject.class).getAsJsonObject("user").get("match_status").getAsInt());
        // The conversation is not removed but marked: the test waits for a deleted entry under its
        // details.
        waitFor(() -> tree("conversations/" + conversation + "/details/deleted") != null);
    }

    @Test
    public void hideClosesProfileThenConnectShowsRequested() throws Exception {
        UserLogin sam = samWithPost();
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        ServerApi.send(sam, "POST", "users/facebook:100000000000101/like", "", null);
        // Before the hide, Sam's like is pending for Alex.
        assertEquals(1, ServerApi.send(signedIn(), "GET", "likes/pending", null, JsonObject.class).getAsJsonArray("users").size());
        openSamFromFeed(main).getView().findViewById(R.id.profile_hide).performClick();
        waitFor(() -> top(main) instanceof TabsFragment);
        // Hide closes the profile back to the tabs, and Sam's like leaves Alex's pending list.
        assertEquals(0, ServerApi.send(signedIn(), "GET", "likes/pending", null, JsonObject.class).getAsJsonArray("users").size());

        // The pass withdrew Sam's like, so connecting now is a request, not a match.
        View v = openSamFromFeed(main).getView();
        v.findViewById(R.id.profile_connect).performClick();
        waitFor(() -> v.findViewById(R.id.profile_requested).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.profile_connected).getVisibility());
        // Alex now waits in Sam's pending likes, and Sam has no conversation because there was no
        // match.
        assertEquals("facebook:100000000000101", ServerApi.send(sam, "GET", "likes/pending", null, JsonObject.class).getAsJsonArray("users")
                .get(0).getAsJsonObject().get("auth_id").getAsString());
        assertNull(tree("users/entity-sam/conversations"));
    }

    @Test
    public void connectRefusedForDeactivatedUserShowsErrorAndKeepsButtons() throws Exception {
        UserLogin sam = samWithPost();
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        // The profile is opened before Sam deactivates. The server leaves inactive users out of
        // the feed, so afterwards there would be no avatar to tap.
        View v = openSamFromFeed(main).getView();
        ServerApi.send(sam, "POST", "deactivate", "", null);
        v.findViewById(R.id.profile_connect).performClick();
        // The server refuses a like for an inactive user as if the user did not exist, and the
        // toast carries that text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("No such user"));
        // A dialog must have been shown during the attempt, or getLatestDialog would be null here,
        // and the error must leave that dialog dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, v.findViewById(R.id.profile_connect).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.profile_requested).getVisibility());
    }
}
