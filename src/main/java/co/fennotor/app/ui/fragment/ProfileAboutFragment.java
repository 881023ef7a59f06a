/*
 * Shows the about tab of a user's profile: text facts, distance, a photo pager, mutual friends and
 * interests, and recent Instagram photos. onCreateView inflates the layout and starts the network
 * requests. The user reply flows into setUser, which fills the text views and then calls
 * setupPhotos and setupInstagram, plus setupMutualInterests for another person's profile. A
 * separate mutual-friends reply goes to setupMutualFriends. Since replies can arrive after the
 * views are gone, these entry points first check that a bound view is still set, or that the
 * fragment is added. Photo clicks become UrlEvents posted on the event bus.
 */
package co.fennotor.app.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.adapter.BadgeAdapter;
import co.fennotor.app.adapter.InstagramPhotoAdapter;
import co.fennotor.app.adapter.MutualFriendAdapter;
import co.fennotor.app.adapter.ProfilePhotosAdapter;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.MutualFriend;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserInstagram;
import co.fennotor.app.model.instagram.GetPhotosResponse;
import co.fennotor.app.model.instagram.InstagramPhoto;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.InstagramApi;
import co.fennotor.app.text.AppUtils;

import java.util.List;

/**
 * Passes itself as the listener into each adapter it creates, so every click callback from the
 * photo pager, Instagram grid, friends list and badge list lands in the methods below.
 */
public class ProfileAboutFragment extends ProfileBaseFragment implements BadgeAdapter.BadgeSelectionListener,
        InstagramPhotoAdapter.OnPhotoClickListener,
        MutualFriendAdapter.FriendClickListener,
        ProfilePhotosAdapter.PhotoClickListener {

    /**
     * Filled by getAppComponent().inject in onCreate, so it is ready before any user reply can
     * reach setupInstagram.
     */
    @Inject InstagramApi instagramApi;
    @Bind(R.id.profile_name) TextView name;
    @Bind(R.id.profile_distance) TextView distance;
    @Bind(R.id.profile_job) TextView occupation;
    @Bind(R.id.profile_education) TextView education;
    @Bind(R.id.profile_about) TextView about;
    @Bind(R.id.profile_about_header) View aboutHeader;
    @Bind(R.id.profile_images) ViewPager images;

    @Bind(R.id.profile_instagram_label) TextView instagramLabel;

    @Bind(R.id.profile_drug_use) TextView drugs;
    @Bind(R.id.profile_drinking) TextView drinking;
    @Bind(R.id.profile_relationship_status) TextView status;
    @Bind(R.id.profile_sexual_orientation) TextView orientation;
    @Bind(R.id.profile_gender) TextView gender;
    @Bind(R.id.profile_pets) TextView pets;
    @Bind(R.id.profile_religion) TextView religion;

    @Bind(R.id.profile_mutual_friends_header) View mutualFriendsHeader;
    @Bind(R.id.profile_mutual_friends_empty) TextView mutualFriendsEmpty;
    @Bind(R.id.profile_mutual_friends_recycler) RecyclerView mutualFriendsRecycler;
    @Bind(R.id.profile_mutual_interests_header) View mutualInterestsHeader;
    @Bind(R.id.profile_mutual_interests_empty) TextView mutualInterestsEmpty;
    @Bind(R.id.profile_mutual_interests_recycler) RecyclerView mutualInterestsRecycler;

    @Bind(R.id.profile_instagram_header) View instagramHeader;
    @Bind(R.id.profile_instagram_recycler) RecyclerView instagramRecycler;

    private ProfilePhotosAdapter photosAdapter;
    private MutualFriendAdapter mutualFriendsAdapter;
    private BadgeAdapter badgeAdapter;
    private InstagramPhotoAdapter instagramAdapter;

    /**
     * getAuthId reads authId back from "authid", and getUserId reads userId back from
     * "userid".
     */
    public static ProfileAboutFragment newInstance(String authId, String userId) {
        Bundle args = new Bundle();
        args.putString("authid", authId);
        args.putString("userid", userId);
        ProfileAboutFragment fragment = new ProfileAboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        // Inflate
        View view = super.inflateView(R.layout.fragment_profile_about, inflater, container);

        // The reply is applied asynchronously. If it arrives after the views are unbound, setUser
        // still stores the user but skips all view work.
        userApi.getUser(getUserId()).enqueue(new ApiCallback<GetUserResponse>() {
            @Override protected void onSuccess(GetUserResponse getUserResponse) {
                setUser(getUserResponse.User);
            }
        });

        // An own profile never asks for mutual friends and hides both mutual sections at once.
        // Otherwise, mutual interests come later from the user reply and mutual friends from this
        // second request, keyed by auth id.
        if (isOwnProfile()) {
            hideMutualSections();
        } else {
            userApi.getMutualFriends(getAuthId()).enqueue(new ApiCallback<List<MutualFriend>>() {
                @Override protected void onSuccess(List<MutualFriend> mutualFriends) {
                    setupMutualFriends(mutualFriends);
                }
                @Override protected void onError(String message) {
                }
            });
        }

        // Multiplying before dividing keeps more precision in integer math: a standard_padding of
        // 16 px gives 32 / 3 = 10 px on each side.
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.standard_padding) * 2 / 3;
        images.setPadding(padding, 0, padding, 0);
        // The pager's height depends on its measured width, which exists only after layout, so the
        // listener sets it on the first layout pass.
        images.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return view;
    }

    @Override protected void setUser(User user) {
        super.setUser(user);
        // name is null after unbind, which means the reply came after the view was torn down. Only
        // the user stored by the parent call is kept in that case.
        if (name == null) {
            return;
        }

        if (user.About == null || user.About.length() == 0) {
            about.setVisibility(View.GONE);
            aboutHeader.setVisibility(View.GONE);
        } else {
            about.setText(user.About);
            about.setVisibility(View.VISIBLE);
            aboutHeader.setVisibility(View.VISIBLE);
        }

        // Location
        Location currentLocation = new Location("myLocation");
        // Both positions come from latitude and longitude strings. Double.parseDouble throws on
        // null or unparseable text, and nothing here catches it.
        currentLocation.setLatitude(Double.parseDouble(UserData.CurrentUser.Latitude));
        currentLocation.setLongitude(Double.parseDouble(UserData.CurrentUser.Longitude));

        Location userLocation = new Location("userLocation");
        userLocation.setLatitude(Double.parseDouble(user.Latitude));
        userLocation.setLongitude(Double.parseDouble(user.Longitude));

        // The cast truncates toward zero. For example, 1.9 miles becomes 1 and shows
        // zero_mile_away, while 2.7 becomes 2 and fills n_miles_away with 2.
        int distanceMiles = (int) AppUtils.distanceMiles(currentLocation, userLocation);
        if (distanceMiles <= 1) {
            distance.setText(getContext().getString(R.string.zero_mile_away));
        } else {
            distance.setText(getContext().getString(R.string.n_miles_away, distanceMiles));
        }

        // Hide just the pic
        image.setVisibility(View.GONE);
        instagramLabel.setText(user.FirstName + " " + getContext().getString(R.string.on_instagram));

        // Text
        setTextOrDefault(education, user.Education, R.string.education_unknown);
        setTextOrDefault(occupation, user.Occupation, R.string.occupation_unknown);

        education.setText((user.Education == null || user.Education.length() == 0)
                ? getString(R.string.education_unknown) : user.Education);
        occupation.setText((user.Occupation == null || user.Occupation.length() == 0)
                ? getString(R.string.occupation_unknown) : user.Occupation);

        drugs.setText(user.getDrugUseText(getContext()));
        status.setText(user.getRelationshipStatusText(getContext()));
        drinking.setText(user.getDrinkingText(getContext()));
        orientation.setText(user.getOrientationText(getContext()));
        pets.setText(user.getPetsText(getContext()));
        religion.setText(user.getReligionText(getContext()));
        gender.setText(user.getGenderText(getContext()));

        setupPhotos(user);
        setupInstagram(user);

        // For an own profile, hideMutualSections has already hidden this section, so it is filled
        // only for someone else's profile.
        if (!isOwnProfile()) {
            setupMutualInterests(user);
        }
    }

    /**
     * Handles three cases: null or empty shows defaultRes, the User.VALUE_NONE marker shows the
     * none string, and any other value is shown as is.
     */
    private void setTextOrDefault(TextView textView, String value, int defaultRes) {
        if (value == null || value.length() == 0) {
            textView.setText(defaultRes);
        } else if (value.equals(User.VALUE_NONE)) {
            textView.setText(R.string.none);
        } else {
            textView.setText(value);
        }
    }

    /**
     * Removes itself first so that it runs only once. It then sets the pager height to its
     * measured width minus a margin on each side; for example, width 1080 and margin 8 give height
     * 1064. The cast throws if the pager's layout params are not MarginLayoutParams.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
            images.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) images.getLayoutParams();
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.standard_padding_small);
            params.height = images.getMeasuredWidth() - 2 * margin;
            images.setLayoutParams(params);
        }
    };

    private void setupPhotos(User user) {
        // Each call builds a new adapter from user.Photos and replaces the previous one, so a
        // repeated user reply rebuilds the pager.
        photosAdapter = new ProfilePhotosAdapter(getContext(), images, glideManager, user.Photos, this);
        images.setAdapter(photosAdapter);
    }

    private void setupMutualInterests(User user) {
        // A null list and an empty list are treated alike: the empty text shows and the recycler
        // hides.
        if (user.MutualInterests == null || user.MutualInterests.size() == 0) {
            mutualInterestsEmpty.setVisibility(View.VISIBLE);
            mutualInterestsRecycler.setVisibility(View.GONE);
        } else {
            mutualInterestsEmpty.setVisibility(View.GONE);
            mutualInterestsRecycler.setVisibility(View.VISIBLE);

            badgeAdapter = new BadgeAdapter(getContext(), getAppComponent(), this);
            badgeAdapter.setItems(user.MutualInterests);

            // Uses one span per three interests, rounded up. The grid is horizontal, so spans are
            // rows: 7 interests give ceil(7 / 3) = 3 rows. The max with 1 never changes the result
            // here, because this branch has at least one interest.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                    (int) Math.max(1, Math.ceil(user.MutualInterests.size() / 3f)),
                    StaggeredGridLayoutManager.HORIZONTAL);
            mutualInterestsRecycler.setLayoutManager(layoutManager);
            // Turning off nested scrolling lets the enclosing scrolling container handle vertical
            // drags over this list.
            mutualInterestsRecycler.setNestedScrollingEnabled(false);
            mutualInterestsRecycler.setAdapter(badgeAdapter);
        }
    }

    private void setupMutualFriends(List<MutualFriend> mutualFriends) {
        // The reply can arrive after the views are unbound, as in setUser.
        if (mutualFriendsEmpty == null) {
            return;
        }
        // A null or empty reply shows the empty text, the same way mutual interests are handled.
        if (mutualFriends == null || mutualFriends.size() == 0) {
            mutualFriendsEmpty.setVisibility(View.VISIBLE);
            mutualFriendsRecycler.setVisibility(View.GONE);
        } else {
            mutualFriendsEmpty.setVisibility(View.GONE);
            mutualFriendsRecycler.setVisibility(View.VISIBLE);

            mutualFriendsAdapter = new MutualFriendAdapter(getContext(), getAppComponent(), this);
            mutualFriendsAdapter.setFriends(mutualFriends);

            mutualFriendsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mutualFriendsRecycler.setNestedScrollingEnabled(false);

            mutualFriendsRecycler.setAdapter(mutualFriendsAdapter);
        }
    }

    @Override public void onFriendClick(MutualFriend friend) {
    }

    private void setupInstagram(User user) {
        UserInstagram userInstagram = user.getInstagram();

        // With no linked account, both the header and the grid are hidden. With one, the header
        // shows at once, and the grid's visibility is left as it was until photos arrive in
        // showInstagramPhotos.
        if (userInstagram == null) {
            instagramHeader.setVisibility(View.GONE);
            instagramRecycler.setVisibility(View.GONE);
        } else {
            instagramHeader.setVisibility(View.VISIBLE);

            instagramApi.getRecentMedia(userInstagram.ID, 6, userInstagram.Token)
                    .enqueue(new ApiCallback<GetPhotosResponse>() {
                        @Override protected void onSuccess(GetPhotosResponse data) {
                            showInstagramPhotos(data);
                        }
                    });
        }
    }

    private void showInstagramPhotos(GetPhotosResponse data) {
        // The isAdded check drops a reply that arrives after the fragment has left its activity. A
        // null photo list leaves the grid as it was.
        if (data.Photos != null && isAdded()) {
            instagramAdapter = new InstagramPhotoAdapter(getContext(), getAppComponent(), this);
            instagramAdapter.setPhotos(data.Photos);
            instagramRecycler.setAdapter(instagramAdapter);
            instagramRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

            instagramRecycler.setNestedScrollingEnabled(false);
            instagramRecycler.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.profile_instagram_header)
    public void clickInstagram() {
        // user stays null until the getUser reply arrives, so a tap before then does nothing.
        if (user != null) {
            openInstagram(user.getInstagram());
        }
    }

    private void openInstagram(UserInstagram instagram) {
        if (instagram != null) {
            openUrl(instagram.getUserWebUrl());
        }
    }

    /**
     * Only a photo whose image and image URL are both present is forwarded; any other is ignored.
     * The String overload below forwards its URL unchanged.
     */
    @Override public void onPhotoClick(InstagramPhoto photo) {
        if (photo.getImage() != null && photo.getImage().Url != null) {
            postUrlEvent(photo.getImage().Url);
        }
    }

    @Override public void onPhotoClick(String url) {
        postUrlEvent(url);
    }

    /**
     * Wraps the url in a UrlEvent and passes it to eventBus.post.
     */
    private void postUrlEvent(String url) {
        UrlEvent event = new UrlEvent();
        event.url = url;
        eventBus.post(event);
    }

    /**
     * Carries a URL to subscribers of eventBus. It is created only by postUrlEvent.
     */
    public class UrlEvent {
        public String url;
    }

    /**
     * Hides the header, empty text and list of both mutual sections. It relies on these views
     * being bound when onCreateView calls it.
     */
    private void hideMutualSections() {
        mutualInterestsEmpty.setVisibility(View.GONE);
        mutualInterestsHeader.setVisibility(View.GONE);
        mutualInterestsRecycler.setVisibility(View.GONE);
        mutualFriendsEmpty.setVisibility(View.GONE);
        mutualFriendsHeader.setVisibility(View.GONE);
        mutualFriendsRecycler.setVisibility(View.GONE);
    }
}
