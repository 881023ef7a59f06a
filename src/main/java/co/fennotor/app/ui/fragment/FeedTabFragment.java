/*
 * Feed tab: its root child is a PostListFragment of TYPE_FEED, and onCreate injects the tab's own
 * fields through the app component after the superclass setup.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FeedTabFragment extends ContainerFragment {

    public static FeedTabFragment newInstance() {
        return new FeedTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    protected Fragment createRootFragment() {
        return PostListFragment.newInstance(PostListFragment.TYPE_FEED);
    }
}
