/*
 * Shows a user's profile as two swipeable pages, an about page and a posts page, both created from
 * the authid and userid arguments stored by newInstance. The toggle switch drives the pager, and
 * back presses go first to the page on screen.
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
import co.fennotor.app.ui.widget.ToggleSwitch;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment {

  /**
   * The pager adapter's constructor reads both ids through getArguments, so this fragment must be
   * created through this method.
   */
  public static ProfileFragment newInstance(String authId, String userId) {
    Bundle args = new Bundle();

    args.putString("authid", authId);
    args.putString("userid", userId);

    ProfileFragment f = new ProfileFragment();
    f.setArguments(args);

    return f;
  }

  @Bind(R.id.pager) ViewPager pager;
  @Bind(R.id.feed_toggle) ToggleSwitch toggle;

  private ProfilePagerAdapter pagerAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.inflateView(R.layout.fragment_profile, inflater, container);

    // A new adapter, and so new page instances, is built on each view creation. It uses the child
    // fragment manager so the pages belong to this fragment.
    pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());
    pager.setAdapter(pagerAdapter);

    toggle.setOnSwitchChangedListener(new ToggleSwitch.OnSwitchChangedListener() {
      @Override public void onOptionSelected(int pos) {
        // The toggle position is used directly as the page index, so option 0 shows about and
        // option 1 shows posts, with an animated scroll.
        pager.setCurrentItem(pos, true);
      }
    });

    return v;
  }

  @Override
  public boolean onBackPressed() {
    // Asks the visible page first. The press is handled if either that page or the base class
    // handles it.
    BaseFragment currentFragment = (BaseFragment) pagerAdapter.getItem(pager.getCurrentItem());
    return currentFragment.onBackPressed() ?
        true : super.onBackPressed();
  }

  public class ProfilePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public ProfilePagerAdapter(FragmentManager fm) {
      super(fm);

      fragments.add(ProfileAboutFragment.newInstance(getArguments().getString("authid"),
          getArguments().getString("userid")));

      fragments.add(ProfilePostsFragment.newInstance(getArguments().getString("authid"),
          getArguments().getString("userid")));
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      // Fixed at 2 to match the two pages added in the constructor.
      return 2;
    }
  }
}
