/*
 * Hosts two message pages, conversations and pending likes, in a ViewPager steered by a two-option
 * toggle switch. Selecting option i scrolls to page i. The switch's badges show the unread count
 * on option 0 and the pending-likes count on option 1. The badges are refreshed on start and
 * whenever a badge-change event arrives. Back presses go to the visible page before this
 * fragment's base handling.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.ui.BadgeCounter;
import co.fennotor.app.ui.widget.ToggleSwitch;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends BaseFragment {

    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.messages_toggle) ToggleSwitch toggle;

    private MessagesPagerAdapter pagerAdapter;

    public MessagesFragment(){

    }

    public static MessagesFragment newInstance(){
        return new MessagesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_messages, inflater, container);

        // Every view creation builds a new adapter, and its constructor creates new child fragment
        // instances. The child fragment manager scopes the pages to this fragment.
        pagerAdapter = new MessagesPagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        toggle.setOnSwitchChangedListener(new ToggleSwitch.OnSwitchChangedListener() {
            @Override
            public void onOptionSelected(int i) {
                // The toggle's option index equals the page index, so option 0 shows conversations
                // and 1 shows pending likes; true asks for a smooth scroll.
                pager.setCurrentItem(i, true);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateToggleCounts();
    }

    @Override
    public boolean onBackPressed() {
        // The visible page fragment gets the first chance at back. Only when it returns false does
        // the base class handle it.
        BaseFragment fragment = (BaseFragment)pagerAdapter.getItem(pager.getCurrentItem());
        return fragment.onBackPressed() ? true : super.onBackPressed();
    }

    public void onEvent(BadgeCounter.BadgeChangedEvent event){
        updateToggleCounts();
    }

    //region Private Methods

    private void updateToggleCounts(){
        // toggle is null until the view is bound, so a badge event that arrives earlier is ignored
        // here. The counts are read again in onStart.
        if(toggle != null) {
            toggle.setBadge(0, badgeCounter.getUnreadCount());
            toggle.setBadge(1, badgeCounter.getPendingLikesCount());
        }
    }

    //endregion

    public class MessagesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private List<BaseFragment> fragments = new ArrayList<>();

        public MessagesPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ConversationsFragment.newInstance());
            fragments.add(PendingLikesFragment.newInstance());
        }

        @Override
        public int getCount() { return 2; }

        @Override
        public Fragment getItem(int position) { return fragments.get(position); }
    }

}
