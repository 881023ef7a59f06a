/*
 * Holds what all profile screens share: the shown user, the auth and user ids from the fragment
 * arguments, and the connect, hide and disconnect actions. setUser stores the user and refreshes
 * the name and buttons. updateButtons picks which button shows from the user's match status, and
 * onEvent re-runs it when a LikeEvent for this user arrives. Hiding and confirmed disconnecting
 * both end in dislikeUser, and when the user is then removed, a RefreshEvent is posted.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;

public abstract class ProfileBaseFragment extends BaseFragment {

    @Bind(R.id.profile_connect) View connect;
    @Bind(R.id.profile_hide) View hide;
    @Bind(R.id.profile_requested) View requested;
    @Bind(R.id.profile_connected) View connected;
    @Bind(R.id.profile_name) TextView name;
    @Bind(R.id.profile_image) ImageView image;

    protected User user;

    /**
     * True when the signed-in user's auth id equals the one in the arguments. It throws if the
     * current user's AuthID is null.
     */
    protected boolean isOwnProfile() {
        return UserData.CurrentUser.AuthID.equals(getAuthId());
    }

    protected String getAuthId() {
        return getArguments().getString("authid");
    }

    protected String getUserId() {
        return getArguments().getString("userid");
    }

    protected void setUser(User user) {
        this.user = user;

        // name is null once the views are unbound. The user is stored first anyway, so later
        // clicks and events can still use it.
        if (name != null) {
            name.setText(user.getNameAndAge());
            updateButtons();
        }
    }

    @OnClick(R.id.profile_connect) public void clickConnect() {
        likeUser(user);
    }

    @OnClick(R.id.profile_hide) public void clickHide() {
        hideUser();
    }

    @OnClick(R.id.profile_connected) public void clickConnected() {
        // onPositiveClick checks for dialog id 200, so the two must stay equal.
        showConfirmDialog(200,
                getString(R.string.disconnect_from, user.FirstName),
                getString(R.string.disconnect_text, user.FirstName),
                null);
    }

    @Override protected void onPositiveClick(int id, Object extras) {
        super.onPositiveClick(id, extras);

        if (id == 200) {
            hideUser();
        }
    }

    public void onEvent(LikeEvent event) {
        // Ignores events for other users, and any event that arrives before setUser.
        if (user != null && event.authId.equals(user.AuthID)) {
            user.MatchStatus = event.status;
            updateButtons();
        }
    }

    private void hideUser() {
        // Needs user to be set, because the entity id comes from it; the auth id comes from the
        // arguments.
        dislikeUser(getAuthId(), user.EntityID);
    }

    @Override protected void onUserRemoved(String authId, String entityId) {
        super.onUserRemoved(authId, entityId);
        eventBus.post(new RefreshEvent());
    }

    public class RefreshEvent {}

    protected void updateButtons() {
        if (user != null) {
            // All four are hidden first, so only the matching case below decides what shows. A
            // status not listed leaves all four hidden.
            requested.setVisibility(View.GONE);
            hide.setVisibility(View.GONE);
            connect.setVisibility(View.GONE);
            connected.setVisibility(View.GONE);

            switch (user.MatchStatus) {
                case User.MATCH_STATUS_OUTSIDE_CRITERIA:// Not matched
                case User.MATCH_STATUS_POTENTIAL_MATCH:// Not matched
                    connect.setVisibility(View.VISIBLE);
                    hide.setVisibility(View.VISIBLE);
                    break;
                case User.MATCH_STATUS_LIKED:// Request sent
                    requested.setVisibility(View.VISIBLE);
                    break;
                case User.MATCH_STATUS_MATCHED:// Connected
                    connected.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
