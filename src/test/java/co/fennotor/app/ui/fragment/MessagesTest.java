/*
 * Tests the Messages tab end to end: other users are set up on the server and on the chat through
 * their own FirebaseChatClient, then Alex logs in through the app and acts on the screens. Each
 * Other is built in a fixed order: chat sign-in, server login with the chat id, chat user set-up,
 * then a like for Alex. Screen helpers open the tab, switch pages with the toggle and lay out
 * lists so rows exist; checks read the chat tree, the server's private state through reflection,
 * and the badges on the tab strip and the toggle. Open chats are popped after each test so their
 * listeners stop.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.ServerApi;
import co.fennotor.app.R;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.PendingLikesResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.TypefaceUtils;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.server.FennotorServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ServerValue;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Messages tab: pending likes, conversations, chat, conversation options, badges. */
@Config(qualifiers = "w360dp-h640dp")
public class MessagesTest extends AppTest {
    /**
     * Alex's server id, the target of likes and dislikes.
     */
    static final String ALEX = "facebook:100000000000101";

    /** Another user: on the server, and on the chat as that user's own device would be. */
    static class Other {
        /**
         * Server login, needed for calls made as this user.
         */
        UserLogin login;
        /**
         * This user's chat client, separate from the one the app uses.
         */
        FirebaseChatClient chat;
        /**
         * Key of the conversation with Alex, filled in by connectWith.
         */
        String key;

        /**
         * The chat user id; only set once the client has signed in.
         */
        String uid() { return chat.getCurrentUserId(); }
    }

    MainActivity main;
    MessagesFragment messages;

    @Before
    public void signedOut() {
        // Each test starts signed out of chat so no user carries over.
        FirebaseAuth.getInstance().signOut();
    }

    /** Closes an open chat, so its chat listeners don't outlive the test (the next one clears the tree). */
    @After
    public void closeChat() {
        // Pops the back stack until it is empty, idling a second after each pop so the popped
        // fragments finish their teardown.
        while (main != null && main.getSupportFragmentManager().popBackStackImmediate()) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    // ---- server and chat set-up

    /** Alex on the server before the app logs him in (the app's login replaces this token). */
    static void alexOnServer() throws Exception {
        // Null chat id: Alex is on the server with no chat user yet.
        ServerApi.login("fb-token-alex", "100000000000101", "Alex", "1992-03-04", null);
    }

    /** Signs the user's chat client in (the shared Auth stand-in is signed out again), logs in on the server, likes Alex. */
    static Other likesAlex(String facebookId, String token, String first, String dob) throws Exception {
        // Alex must exist on the server before anyone can like him.
        alexOnServer();
        Other other = new Other();
        // Signed out first so this client signs in fresh, not as whoever was signed in.
        FirebaseAuth.getInstance().signOut();
        // A private EventBus, so this client's events never reach the app's listeners.
        other.chat = new FirebaseChatClient(new EventBus());
        final boolean[] done = {false};
        // Sign-in is asynchronous; only the success callback sets the flag polled below, so a
        // failure never ends the wait.
        other.chat.signIn(token, new FirebaseChatClient.SignInCallback() {
            @Override public void onSuccess(String id) { done[0] = true; }
            @Override public void onFailure(String text) { }
        });
        waitFor(() -> done[0]);
        // Signed out again so the app, when it logs Alex in, does not find this user signed in.
        FirebaseAuth.getInstance().signOut();
        // The chat id is read before the server login because the server account is tied to it.
        other.login = ServerApi.login(token, facebookId, first, dob, other.uid());
        // Sets up the chat user under the UID the server returned for this login.
        other.chat.initializeUser(other.login.UID);
        // The like is sent as this user to Alex's id.
        ServerApi.send(other.login, "POST", "users/" + ALEX + "/like", null, null);
        return other;
    }

    static Other sam() throws Exception {
        return likesAlex("100000000000102", "fb-token-sam", "Sam", "1994-06-15");
    }

    static Other jo() throws Exception {
        return likesAlex("100000000000103", "fb-token-jo", "Jo", "1990-01-20");
    }

    /** Alex opens the app, the Messages tab and the pending likes, and connects with each of them. */
    void connectWith(Other... others) throws Exception {
        alexOpensMessages();
        // Waits until the pending likes list holds one row per user.
        PendingLikesFragment likes = pendingLikes(others.length);
        for (Other other : others) {
            RecyclerView rows = list(likes, R.id.recycler);
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                // Rows are matched by first name, since each row begins with it before the age.
                if (text(row(rows, i), R.id.item_like_name).startsWith(other.login.FirstName)) {
                    tap(row(rows, i).findViewById(R.id.item_like_connect));
                }
            }
            // Connecting creates the conversation on the chat tree; the wait is for this user's
            // conversations node to appear.
            waitFor(() -> tree("users/" + other.uid() + "/conversations") != null);
            // Each user's only connection here is Alex, so the first key is the conversation with
            // him.
            other.key = (String) ((Map<?, ?>) tree("users/" + other.uid() + "/conversations")).keySet().iterator().next();
        }
        // Taps the toggle again to leave the pending likes page.
        tap(messages.getView().findViewById(R.id.messages_toggle));
    }

    // ---- screens

    MessagesFragment openMessages() throws Exception {
        // The tab strip's child at TAB_MESSAGES is the Messages tab.
        tap(((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(TabsFragment.TAB_MESSAGES));
        settle();
        // The Messages tab nests the messages fragment in its child manager under tab_root.
        MessagesTabFragment tab = (MessagesTabFragment) ((TabsFragment) top(main)).getCurrentFragment();
        return (MessagesFragment) tab.getChildFragmentManager().findFragmentById(R.id.tab_root);
    }

    <T> T page(Class<T> type) {
        // Returns the first child fragment of the messages screen with the given type, and fails
        // when none exists.
        for (android.support.v4.app.Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type);
    }

    /**
     * A hidden badge counts as empty text, so tests compare with an empty string for no badge.
     */
    static String badge(View parent, int child, int badgeId) {
        TextView badge = ((ViewGroup) parent).getChildAt(child).findViewById(badgeId);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    String tabBadge() {
        // The Messages tab's badge on the bottom strip.
        return badge(main.findViewById(R.id.tab_strip), TabsFragment.TAB_MESSAGES, R.id.tab_badge);
    }

    String toggleBadge(int option) {
        // Badge of one toggle option: in these tests option 0 counts unread messages and option 1
        // pending likes.
        return badge(messages.getView().findViewById(R.id.messages_toggle), option, R.id.toggle_switch_badge);
    }

    static RecyclerView list(android.support.v4.app.Fragment f, int id) {
        return list((RecyclerView) f.getView().findViewById(id));
    }

    static RecyclerView list(RecyclerView recycler) {
        // Measures at exactly 1080 by 1920 and lays out, since a RecyclerView only binds rows
        // during layout; callers run it again after the data changes to see new rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    static View row(RecyclerView recycler, int position) {
        // Only rows that were laid out have a holder; asking for any other position fails here.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    PendingLikesFragment pendingLikes(int count) throws Exception {
        // Tapping the toggle moves the messages screen to its pending likes page.
        tap(messages.getView().findViewById(R.id.messages_toggle));
        PendingLikesFragment likes = page(PendingLikesFragment.class);
        // Likes load from the server, so the list is polled until it holds the expected count.
        waitFor(() -> list(likes, R.id.recycler).getAdapter().getItemCount() == count);
        return likes;
    }

    ConversationsFragment conversations() {
        return page(ConversationsFragment.class);
    }

    /** Taps the row of the conversation with that user, in either list, once its profile is in. */
    ConversationFragment openChat(String name) throws Exception {
        // An array lets the lambda keep the row it finds.
        final View[] found = {null};
        // Both lists are searched on every poll, because a chat with messages sits in one and a
        // connection without messages in the other.
        waitFor(() -> {
            for (int id : new int[]{R.id.conversations_messages, R.id.conversations_connections}) {
                RecyclerView rows = list(conversations(), id);
                for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                    View row = row(rows, i);
                    // A row counts only once its score view is visible; the last matching row
                    // wins.
                    if (text(row, R.id.conversation_user).startsWith(name) && row.findViewById(R.id.conversation_author_score).getVisibility() == View.VISIBLE) found[0] = row;
                }
            }
            return found[0] != null;
        });
        tap(found[0]);
        settle();
        // The opened chat replaces the tabs as the top fragment.
        return (ConversationFragment) top(main);
    }

    /** Texts of the message rows the chat's list holds, laid out from the top as far as needed. */
    static List<String> shown(RecyclerView thread) {
        List<String> texts = new ArrayList<>();
        // Lays the thread out first so its children match the current adapter contents.
        list(thread);
        for (int i = 0; i < thread.getChildCount(); i++) {
            // Rows without a message_text view, such as image messages, are skipped.
            TextView text = thread.getChildAt(i).findViewById(R.id.message_text);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    static Map<?, ?> lastMessage(String key) throws Exception {
        // Null when the conversation has no messages yet.
        Map<String, ?> all = (Map<String, ?>) tree("conversations/" + key + "/messages");
        if (all == null) return null;
        // A TreeMap sorts the message keys, and the entry with the greatest key is taken as the
        // last message.
        return (Map<?, ?>) new TreeMap<>(all).lastEntry().getValue();
    }

    static int lastReportReason() throws Exception {
        // Reads the server's private api field and its reports list through reflection; the last
        // report in the list is the newest.
        List<?> reports = (List<?>) field(field(FennotorServer.class, "api"), "reports");
        return (Integer) field(reports.get(reports.size() - 1), "reason");
    }

    static int badgeCount(String uid) throws Exception {
        // Finds the account for this chat id through reflection and returns its badge count; fails
        // when no account matches.
        for (Object account : (List<?>) field(field(FennotorServer.class, "api"), "accounts")) {
            if (((User) field(account, "user")).UID.equals(uid)) return (Integer) field(account, "badgeCount");
        }
        throw new AssertionError("no account " + uid);
    }

    static int status(UserLogin as, UserLogin other) throws Exception {
        // Match status of other as seen by as, read from the user endpoint.
        return ServerApi.send(as, "GET", "users/" + other.UID, null, GetUserResponse.class).User.MatchStatus;
    }

    static int age(int year, int month, int day) {
        // Calendar months start at 0, so month 6 becomes index 5; the age is then worked out as
        // the app does it.
        return AppUtils.getAge(new java.util.GregorianCalendar(year, month - 1, day).getTime());
    }

    /** Alex opens the app and its Messages tab. */
    void alexOpensMessages() throws Exception {
        main = loginAs("fb-token-alex", "100000000000101");
        messages = openMessages();
    }

    static String alexUid() {
        // Alex's chat id, valid only after the app has logged him in.
        return UserData.CurrentUser.EntityID;
    }

    // ---- job 1: pending likes

    @Test
    public void connectingAPendingLikeMatchesAndMakesTheChat() throws Exception {
        Other sam = sam();
        alexOpensMessages();
        PendingLikesFragment likes = pendingLikes(1);
        // A row shows first name and age, here computed from Sam's birthdate.
        assertEquals("Sam, " + age(1994, 6, 15), text(row(list(likes, R.id.recycler), 0), R.id.item_like_name));
        // One pending like shows as 1 on both the tab and the likes option.
        assertEquals("1", tabBadge());
        assertEquals("1", toggleBadge(1));

        tap(row(list(likes, R.id.recycler), 0).findViewById(R.id.item_like_connect));
        // Connect creates the conversation; waiting on Sam's side shows it reached the chat tree.
        waitFor(() -> tree("users/" + sam.uid() + "/conversations") != null);

        // The row leaves the list and both badges clear.
        assertEquals(0, list(likes, R.id.recycler).getAdapter().getItemCount());
        assertEquals("", tabBadge());
        assertEquals("", toggleBadge(1));
        assertEquals(User.MATCH_STATUS_MATCHED, status(signedIn(), sam.login));
        Map<?, ?> chats = (Map<?, ?>) tree("users/" + alexUid() + "/conversations");
        // Both users list the same conversation key.
        assertEquals(((Map<?, ?>) tree("users/" + sam.uid() + "/conversations")).keySet(), chats.keySet());
        Map<?, ?> users = (Map<?, ?>) tree("conversations/" + chats.keySet().iterator().next() + "/users");
        // The conversation stores each member's first name under that member's chat id.
        assertEquals("Sam", ((Map<?, ?>) users.get(sam.uid())).get("firstName"));
        assertEquals("Alex", ((Map<?, ?>) users.get(alexUid())).get("firstName"));
    }

    @Test
    public void hideDislikesAndConnectingAfterAWithdrawnLikeMakesNoChat() throws Exception {
        Other sam = sam(), jo = jo();
        alexOpensMessages();
        PendingLikesFragment likes = pendingLikes(2);
        // Jo, who liked last, is the first row.
        assertTrue(text(row(list(likes, R.id.recycler), 0), R.id.item_like_name).startsWith("Jo"));
        // Hide is a dislike from Alex: the row goes, but Jo's view of Alex stays potential match.
        tap(row(list(likes, R.id.recycler), 0).findViewById(R.id.item_like_hide));
        waitFor(() -> list(likes, R.id.recycler).getAdapter().getItemCount() == 1);
        assertEquals("1", tabBadge());
        // The server also drops Jo from Alex's pending likes.
        assertEquals(1, ServerApi.send(signedIn(), "GET", "likes/pending", null, PendingLikesResponse.class).Users.size());
        assertEquals(User.MATCH_STATUS_POTENTIAL_MATCH, status(jo.login, signedIn()));

        // Sam withdraws the like by disliking Alex before Alex connects.
        ServerApi.send(sam.login, "POST", "users/" + ALEX + "/dislike", null, null);
        tap(row(list(likes, R.id.recycler), 0).findViewById(R.id.item_like_connect));
        // Connecting now only records a like from Alex, with no match.
        waitFor(() -> status(signedIn(), sam.login) == User.MATCH_STATUS_LIKED);
        settle();
        // Sam's row stays, the badge still shows 1, and no conversation is made for Alex.
        assertEquals(1, list(likes, R.id.recycler).getAdapter().getItemCount());
        assertEquals("1", tabBadge());
        assertNull(tree("users/" + alexUid() + "/conversations"));
    }

    // ---- job 2: conversations

    @Test
    public void conversationsListMatchesAndChatsWithSearch() throws Exception {
        Other sam = sam(), jo = jo();
        connectWith(sam, jo);
        ConversationsFragment list = conversations();
        // Sam's message puts Sam's chat in the recent messages list while Jo stays in the
        // connections strip.
        sam.chat.sendTextMessage(sam.key, "Hi Alex");
        RecyclerView strip = list(list, R.id.conversations_connections), recent = list(list, R.id.conversations_messages);
        // Waits until the message row is in with Sam's name and age and the strip row's profile
        // has loaded.
        waitFor(() -> recent.getAdapter().getItemCount() == 1
                && text(row(recent, 0), R.id.conversation_user).equals("Sam, " + age(1994, 6, 15))
                && row(strip, 0).findViewById(R.id.conversation_author_score).getVisibility() == View.VISIBLE);

        assertEquals(1, strip.getAdapter().getItemCount());
        View joRow = row(list(list, R.id.conversations_connections), 0);
        assertEquals("Jo, " + age(1990, 1, 20), text(joRow, R.id.conversation_user));
        assertEquals(View.VISIBLE, joRow.findViewById(R.id.conversation_author_score).getVisibility());
        // A green border marks an online user.
        assertEquals(main.getResources().getColor(R.color.green),
                ((RoundedImageView) joRow.findViewById(R.id.conversation_author_image)).getBorderColor());
        View samRow = row(list(list, R.id.conversations_messages), 0);
        assertEquals("Hi Alex", text(samRow, R.id.conversation_text));
        // The unread message's text is bold.
        assertEquals(TypefaceUtils.bold, ((TextView) samRow.findViewById(R.id.conversation_text)).getTypeface());
        // Jo going offline turns the border gray_light.
        jo.chat.setOnline(false);
        waitFor(() -> ((RoundedImageView) row(list(list, R.id.conversations_connections), 0)
                .findViewById(R.id.conversation_author_image)).getBorderColor() == main.getResources().getColor(R.color.gray_light));

        EditText search = list.getView().findViewById(R.id.conversations_search);
        // Searching jo keeps Jo's strip row and hides Sam's message row; searching alex keeps only
        // Sam's row, whose last message is Hi Alex, and empties the strip.
        search.setText("jo");
        assertEquals(0, recent.getAdapter().getItemCount());
        assertEquals(1, strip.getAdapter().getItemCount());
        search.setText("alex");
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals(0, strip.getAdapter().getItemCount());
        // Cancel clears the search and brings the strip row back.
        tap(list.getView().findViewById(R.id.conversations_search_cancel));
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    @Test
    public void noConversationsShowsTheEmptyViewAndMeetPeopleOpensTheFeed() throws Exception {
        alexOpensMessages();
        ConversationsFragment list = conversations();
        // With no conversations the empty view shows and the content is hidden.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.conversations_content).getVisibility());

        // Meet people switches to the feed tab.
        tap(list.getView().findViewById(R.id.conversations_meet_people));
        settle();
        assertEquals(TabsFragment.TAB_FEED, TabsFragment.selectedTab);
        assertTrue(((TabsFragment) top(main)).getCurrentFragment() instanceof TabHomeFragment);
    }

    // ---- job 3: chat

    @Test
    public void chatPagesSendsAndReceivesLive() throws Exception {
        Other sam = sam();
        connectWith(sam);
        // Each of the 35 sends is at least 2 ms after the previous one, so no two share a
        // millisecond.
        for (int i = 0; i < 35; i++) {
            sam.chat.sendTextMessage(sam.key, "m" + i);
            Thread.sleep(2);
        }
        ConversationFragment chat = openChat("Sam");
        RecyclerView thread = chat.getView().findViewById(R.id.conversation_recycler);
        // The first page holds the newest 30: m5 to m34 are shown and m4 is not.
        waitFor(() -> shown(thread).contains("m34"));
        assertFalse(shown(thread).contains("m4"));
        assertTrue(shown(thread).contains("m5"));
        // Opening the chat marks Sam's last message read.
        assertEquals(Boolean.TRUE, lastMessage(sam.key).get("recipient_read"));

        // Scrolling to the top loads the older five, down to m0.
        thread.scrollToPosition(0);
        waitFor(() -> shown(thread).contains("m0"));

        EditText edit = chat.getView().findViewById(R.id.conversation_message_edit);
        edit.setText("Hello Sam");
        tap(chat.getView().findViewById(R.id.conversation_send));
        waitFor(() -> shown(thread).contains("Hello Sam"));
        // Sending clears the edit box and writes the payload and Alex's id to the chat tree.
        assertEquals("", edit.getText().toString());
        Map<?, ?> last = lastMessage(sam.key);
        assertEquals("Hello Sam", last.get("payload"));
        assertEquals(alexUid(), last.get("user_entity_id"));

        View typing = chat.getView().findViewById(R.id.conversation_is_typing);
        // A typing timestamp from Sam shows the indicator; Sam's next message hides it and is
        // marked read at once because the chat is open.
        sam.chat.setTyping(sam.key, ServerValue.TIMESTAMP);
        waitFor(() -> typing.getVisibility() == View.VISIBLE);
        sam.chat.sendTextMessage(sam.key, "Are you there?");
        waitFor(() -> shown(thread).contains("Are you there?"));
        assertEquals(View.GONE, typing.getVisibility());
        assertEquals(Boolean.TRUE, lastMessage(sam.key).get("recipient_read"));

        // The header avatar's border follows Sam's online state too.
        RoundedImageView avatar = chat.getView().findViewById(R.id.conversation_avatar);
        assertEquals(main.getResources().getColor(R.color.green), avatar.getBorderColor());
        sam.chat.setOnline(false);
        waitFor(() -> avatar.getBorderColor() == main.getResources().getColor(R.color.gray_light));
    }

    @Test
    public void chatSendsAPhotoThatOpensFullScreen() throws Exception {
        Other sam = sam();
        connectWith(sam);
        ConversationFragment chat = openChat("Sam");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File photo = new File(main.getCacheDir(), "picked.jpg");
        // Writes a small 40 by 30 JPEG for the picker to return as a readable file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // An empty text and a picked file that can't be read send nothing.
        tap(chat.getView().findViewById(R.id.conversation_send));
        tap(chat.getView().findViewById(R.id.conversation_attach_media));
        // The picker is an activity started for a result; it first returns a file URI to a file
        // that does not exist.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "missing.jpg"))));
        // The unreadable file gives Failed to load media and sends nothing, as the tap with an
        // empty text before it did.
        waitFor(() -> "Failed to load media".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(lastMessage(sam.key));

        tap(chat.getView().findViewById(R.id.conversation_attach_media));
        picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> lastMessage(sam.key) != null);

        Map<?, ?> sent = lastMessage(sam.key);
        // Type 2 is a media message; the chat tree returns whole numbers as Long, hence 2L.
        assertEquals(2L, sent.get("type"));
        // The payload is comma-separated with the file URL first, and that URL points to a file on
        // disk.
        String url = ((String) sent.get("payload")).split(",")[0];
        assertTrue(new File(Uri.parse(url).getPath()).isFile());
        RecyclerView thread = chat.getView().findViewById(R.id.conversation_recycler);
        // The last row may not be laid out yet, so finding it and tapping its image is retried
        // until the photo screen is on top.
        waitFor(() -> {
            View image = thread.getLayoutManager().findViewByPosition(thread.getAdapter().getItemCount() - 1)
                    .findViewById(R.id.message_image);
            image.performClick();
            return top(main) instanceof ViewPhotoFragment;
        });
    }

    // ---- job 4: conversation options

    @Test
    public void unmatchFromTheChatClosesItAndDropsTheConversation() throws Exception {
        Other sam = sam();
        connectWith(sam);
        sam.chat.sendTextMessage(sam.key, "Hi Alex");
        ConversationFragment chat = openChat("Sam");

        // The dots open the options dialog; viewing the profile covers the chat.
        tap(chat.getView().findViewById(R.id.toolbar_dots));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_load_user_profile));
        settle();
        assertTrue(top(main) instanceof ProfileFragment);
        // Back pops the profile; the thread is looked up again below because the chat's view is
        // built anew.
        main.onBackPressed();
        settle();
        // The rebuilt chat gets live messages again, and shows none twice.
        sam.chat.sendTextMessage(sam.key, "Still there?");
        RecyclerView thread = chat.getView().findViewById(R.id.conversation_recycler);
        waitFor(() -> shown(thread).contains("Still there?"));
        assertEquals(Arrays.asList("Hi Alex", "Still there?"), shown(thread));

        tap(chat.getView().findViewById(R.id.toolbar_dots));
        // Unmatch closes the chat, marks the conversation deleted on the chat tree and empties the
        // list; Alex's view of Sam returns to potential match.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_unmatch_user));
        waitFor(() -> top(main) instanceof TabsFragment && tree("conversations/" + sam.key + "/details/deleted") != null);
        waitFor(() -> conversations().getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(User.MATCH_STATUS_POTENTIAL_MATCH,
                status(signedIn(), sam.login));
    }

    @Test
    public void blockAndReportFromTheChatCallTheServer() throws Exception {
        Other sam = sam(), jo = jo();
        connectWith(sam, jo);
        sam.chat.sendTextMessage(sam.key, "Hi Alex");
        ConversationFragment chat = openChat("Sam");
        tap(chat.getView().findViewById(R.id.toolbar_dots));
        // Block closes the chat, deletes the conversation and the server records Sam as blocked.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_block_user));
        waitFor(() -> top(main) instanceof TabsFragment && tree("conversations/" + sam.key + "/details/deleted") != null);
        UserLogin alex = signedIn();
        assertEquals(User.MATCH_STATUS_BLOCKED, status(alex, sam.login));

        jo.chat.sendTextMessage(jo.key, "Hey");
        ConversationFragment joChat = openChat("Jo");
        tap(joChat.getView().findViewById(R.id.toolbar_dots));
        // Report opens a reasons dialog; bully is picked, which the server records as reason 3,
        // and Jo ends up blocked too.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option_report_user));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.report_bully));
        waitFor(() -> top(main) instanceof TabsFragment && tree("conversations/" + jo.key + "/details/deleted") != null);
        assertEquals(User.MATCH_STATUS_BLOCKED, status(alex, jo.login));
        assertEquals(3, lastReportReason());
        // Both conversations are gone, so the empty view shows.
        waitFor(() -> conversations().getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    // ---- job 5: badges

    @Test
    public void aNewMessageCountsUntilItsChatIsOpened() throws Exception {
        Other sam = sam();
        connectWith(sam);
        // Alex moves to the feed tab, away from the chat list.
        tap(((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(TabsFragment.TAB_FEED));
        settle();

        sam.chat.sendTextMessage(sam.key, "Hi Alex");
        // The unread message counts on the conversations option and in the server's badge count
        // for Alex.
        waitFor(() -> toggleBadge(0).equals("1") && badgeCount(signedIn().UID) == 1);
        // The Messages tab itself shows the pending likes only.
        assertEquals("", tabBadge());

        openMessages();
        // Opening Sam's chat clears both counts.
        openChat("Sam");
        waitFor(() -> toggleBadge(0).isEmpty() && badgeCount(signedIn().UID) == 0);
    }
}
