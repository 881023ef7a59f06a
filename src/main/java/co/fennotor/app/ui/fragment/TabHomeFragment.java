/*
 * Hosts a two-page home screen: a feed page and a notifications page in a ViewPager, with a
 * ToggleSwitch above them kept in step with the pager. Choosing a toggle option moves the pager.
 * Landing on the notifications page marks notifications as seen. The toggle's badge shows the
 * notification count and is refreshed on start and on each BadgeChangedEvent. A back press goes to
 * the current page first, and a compose tap becomes a ComposeEvent on the event bus.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.ui.BadgeCounter;
import co.fennotor.app.ui.widget.ToggleSwitch;

import java.util.ArrayList;
import java.util.List;

public class TabHomeFragment extends BaseFragment {

    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.feed_toggle)
    ToggleSwitch feedToggle;

    /**
     * Null until onCreateView runs; onBackPressed checks for that.
     */
    private HomePagerAdapter pagerAdapter;

    public static TabHomeFragment newInstance() {
        return new TabHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the members inherited from the base fragment, such as badgeCounter and eventBus,
        // before any later callback uses them.
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pager and feedToggle are used right below, so inflateView must leave them bound.
        View view = super.inflateView(R.layout.fragment_home, inflater, container);
        // The child fragment manager makes the pages nested fragments of this one.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        feedToggle.setOnSwitchChangedListener(new ToggleSwitch.OnSwitchChangedListener() {
            @Override
            public void onOptionSelected(int index) {
                // Toggle options and pages share indexes, so option 1 shows the notifications
                // page.
                pager.setCurrentItem(index, true);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the NotificationListFragment, by the order in the adapter's list.
                if (position == 1) {
                    // getItem returns the list entry, which instantiateItem has already set to the
                    // fragment actually on screen.
                    NotificationListFragment fragment = (NotificationListFragment) pagerAdapter.getItem(position);
                    badgeCounter.markNotificationsSeen(fragment.getLatestDate());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @OnClick(R.id.home_compose)
    public void clickCompose() {
        eventBus.post(new ComposeEvent());
    }

    @Override public void onStart() {
        super.onStart();
        updateFeedToggle();
    }

    @Override
    public boolean onBackPressed() {
        if (pager != null && pagerAdapter != null) {
            // The visible page handles the back press first; only if it declines does the base
            // fragment's handling run.
            BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(pager.getCurrentItem());
            if (fragment.onBackPressed()) {
                return true;
            }
        }
        return super.onBackPressed();
    }

    public class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * List order is page order: index 0 is the feed, index 1 the notifications.
         */
        private List<BaseFragment> fragments = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(FeedTabFragment.newInstance());
            fragments.add(NotificationListFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * After the view is re-created, the pager shows the pages that the child fragment manager
         * kept, not the new ones made above, so the list takes those in their place.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, (BaseFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two fragments added in the constructor.
            return 2;
        }
    }

    /**
     * Delivered by the event bus whenever the badge counts change.
     */
    public void onEvent(BadgeCounter.BadgeChangedEvent event) {
        updateFeedToggle();
    }

    private void updateFeedToggle() {
        // The toggle is null before the view is bound and after unbind, so no badge is set then.
        if (feedToggle != null) {
            // Badge slot 1 is the notifications option.
            feedToggle.setBadge(1, badgeCounter.getNotificationCount());
        }
    }

    public class ComposeEvent {

    }
}
