/*
 * Runs the app's four main tabs (feed, radar, messages, profile) through a SimpleTabStrip that
 * drives a ViewPager. Tab taps arrive in onTabSelected. Tapping a new tab records it in the shared
 * selectedTab and posts a TabChangeEvent; tapping the current tab posts a TabSelectEvent. Badges
 * on the feed and messages tabs are refreshed on start and on each BadgeChangedEvent, and a
 * MeetPeopleEvent switches the strip to the feed tab.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.ui.BadgeCounter;
import co.fennotor.app.ui.widget.SimpleTabStrip;

public class TabsFragment extends BaseFragment implements SimpleTabStrip.OnTabSelectedListener {
    private static final String TAG = TabsFragment.class.getName();

    @Bind(R.id.tab_content) ViewPager tabPager;
    @Bind(R.id.tab_strip) SimpleTabStrip tabStrip;

    /**
     * These indexes match the order of the addTab calls in onCreateView.
     */
    public static int TAB_FEED = 0;
    public static int TAB_RADAR = 1;
    public static int TAB_MESSAGES = 2;
    public static int TAB_PROFILE = 3;
    /**
     * Static, so every instance shares it and it persists when the fragment is recreated.
     */
    public static int selectedTab = TAB_FEED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public boolean onBackPressed() {
        // tabStrip is bound in onCreateView, so this needs the view to exist.
        return tabStrip.onBackPressed(getFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_tabs, inflater, container);
        // attach and the four addTab calls run only if the strip is not yet attached, so the tabs
        // are not added a second time.
        if (!tabStrip.isAttached()) {
            // Passes this fragment's own fragment manager, not its child manager.
            tabStrip.attach(getContext(), getFragmentManager(), tabPager);
            tabStrip.setTabListener(this);
            tabStrip.addTab(getString(R.string.feed), R.drawable.tab_thumb_feed, TabHomeFragment.newInstance());
            tabStrip.addTab(getString(R.string.radar), R.drawable.tab_thumb_hotspot, HotspotTabFragment.newInstance());
            tabStrip.addTab(getString(R.string.messages), R.drawable.tab_thumb_messages, MessagesTabFragment.newInstance());
            tabStrip.addTab(getString(R.string.profile), R.drawable.tab_thumb_profile, SettingsTabFragment.newInstance());
        }
        return view;
    }

    @Override public void onStart() {
        super.onStart();
        // Sets the badges on start, so the counts are current without waiting for the next
        // BadgeChangedEvent.
        updateTabs();
    }

    public void onEvent(BadgeCounter.BadgeChangedEvent event) {
        updateTabs();
    }

    private void updateTabs() {
        // The feed tab shows the notification count and the messages tab shows the pending-likes count.
        tabStrip.setBadgeCount(TAB_FEED, badgeCounter.getNotificationCount());
        tabStrip.setBadgeCount(TAB_MESSAGES, badgeCounter.getPendingLikesCount());
    }

    public void onEvent(ConversationsFragment.MeetPeopleEvent event) {
        tabStrip.selectTab(TAB_FEED);
    }

    public BaseFragment getCurrentFragment() {
        // Looks up the tab fragment at the shared selectedTab index.
        return tabStrip.getFragment(selectedTab);
    }

    // Re-selecting the current tab posts a TabSelectEvent, switching tabs posts a TabChangeEvent.
    @Override
    public void onTabSelected(int index) {
        AppUtils.hideKeyboard(getActivity());
        // With selectedTab at 0, a tap on 0 posts TabSelectEvent(0); a tap on 2 sets selectedTab
        // to 2 and posts TabChangeEvent(2).
        if (selectedTab == index) {
            postTabSelect(index);
        } else {
            selectTab(index);
        }
    }

    private void postTabSelect(int selectedTabIndex) {
        TabSelectEvent event = new TabSelectEvent();
        event.tabIndex = selectedTabIndex;
        eventBus.post(event);
    }

    private void selectTab(int index) {
        // selectedTab is set before posting, so a subscriber that calls getCurrentFragment gets
        // the new tab.
        selectedTab = index;
        TabChangeEvent event = new TabChangeEvent();
        event.tabIndex = index;
        eventBus.post(event);
    }

    public class TabChangeEvent {
        public int tabIndex;
    }

    public class TabSelectEvent {
        public int tabIndex;
    }
}
