/*
 * Hotspot tab: a ContainerFragment whose root child is HotspotFragment, with the tab's own fields
 * injected from the app component in onCreate.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class HotspotTabFragment extends ContainerFragment {

    public static HotspotTabFragment newInstance() {
        return new HotspotTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    protected Fragment createRootFragment() {
        return HotspotFragment.newInstance();
    }
}
