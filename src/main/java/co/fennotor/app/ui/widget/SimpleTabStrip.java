/*
 * Shows a row of tab views, each tied to a fragment shown by a ViewPager. attach must be called
 * before addTab, because it creates the pager adapter and the inflater. Each addTab appends a tab
 * view and its fragment at the same index; the adapter reads the shared fragments list. A click
 * goes through onTabClicked to selectTab, which updates each tab's selected state, moves the pager
 * without animation and notifies the listener. selectedIndex is kept in the saved view state and
 * re-applied to the tab views on restore.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.fennotor.app.R;
import co.fennotor.app.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SimpleTabStrip extends LinearLayout {

  /**
   * The fragment at each index matches the tab child and the pager page at the same index.
   */
  private List<BaseFragment> fragments = new ArrayList<>();
  private FragmentManager fragmentManager;
  private TabPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private LayoutInflater inflater;

  private int selectedIndex;

  private OnTabSelectedListener tabListener;

  public SimpleTabStrip(Context context) {
    super(context);
  }

  public SimpleTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isAttached() {
    return fragmentManager != null;
  }

  public void attach(Context context, FragmentManager fragmentManager, ViewPager viewPager) {
    this.fragmentManager = fragmentManager;
    this.viewPager = viewPager;
    this.setOrientation(HORIZONTAL);

    pagerAdapter = new TabPagerAdapter(fragmentManager);
    // Keeps up to five pages on each side of the current one alive.
    viewPager.setOffscreenPageLimit(5);
    viewPager.setAdapter(pagerAdapter);

    inflater = LayoutInflater.from(context);

    int padding = getResources().getDimensionPixelSize(R.dimen.standard_padding_xsmall);
    setPadding(0, padding, 0, padding);
  }

  public void setTabListener(OnTabSelectedListener listener) {
    tabListener = listener;
  }

  public void addTab(String label, int icon, BaseFragment fragment) {
    View view = createTabView(label, icon);
    // The view is added before the fragment, and notifyDataSetChanged lets the pager see the new
    // count.
    addView(view);

    fragments.add(fragment);

    pagerAdapter.notifyDataSetChanged();
  }

  private View createTabView(String label, int icon) {
    // Inflated without a parent; layout params are set explicitly below.
    View view = inflater.inflate(R.layout.tab_thumb, null);
    if (label == null) {
      view.findViewById(R.id.tab_text).setVisibility(GONE);
    } else {
      TextView tabText = view.findViewById(R.id.tab_text);
      tabText.setText(label);
    }
    ((ImageView) view.findViewById(R.id.tab_image)).setImageResource(icon);

    // Zero width with weight 1 gives every tab an equal share of the row.
    view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

    // fragments.size() is the index this tab will get, since its fragment is added after the view,
    // so the tab at selectedIndex starts selected (the first tab by default).
    view.setSelected(fragments.size() == selectedIndex);

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onTabClicked(view);
      }
    });

    return view;
  }

  public BaseFragment getFragment(int index) {
    return fragments.get(index);
  }

  public void onTabClicked(View tabView) {
    // The tab's index is its child position, which is also its fragment and page index.
    int index = this.indexOfChild(tabView);
    selectTab(index);
  }

  public void selectTab(int index) {
    // If index matches no child, every tab is deselected, the pager stays put and the listener
    // receives the previous selectedIndex.
    for (int i = 0; i < this.getChildCount(); ++i) {
      View tabView = this.getChildAt(i);
      if (i == index) {
        selectedIndex = i;
        tabView.setSelected(true);
        viewPager.setCurrentItem(i, false);
      } else {
        tabView.setSelected(false);
      }
    }

    if (tabListener != null) {
      tabListener.onTabSelected(selectedIndex);
    }
  }

  /**
   * A count of 0 hides the badge; index must be an existing tab.
   */
  public void setBadgeCount(int index, int count) {
    TextView textView = getChildAt(index).findViewById(R.id.tab_badge);
    if (count == 0) {
      textView.setVisibility(GONE);
    } else {
      textView.setVisibility(VISIBLE);
      textView.setText(String.valueOf(count));
    }
  }

  /**
   * Passes the back press to the fragment on the pager's current page.
   */
  public boolean onBackPressed(FragmentManager fragmentManager) {
    BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
    return fragment.onBackPressed();
  }

  /**
   * Wraps the parent's state in a bundle along with the selected tab index.
   */
  @Override protected Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("instanceState", super.onSaveInstanceState());
    bundle.putInt("tab", selectedIndex);
    return bundle;
  }

  @Override protected void onRestoreInstanceState(Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      selectedIndex = bundle.getInt("tab");
      state = bundle.getParcelable("instanceState");

      // Tab 0 is already selected when tabs are created, so only other saved indices swap the
      // selection; indices outside the current tabs are ignored and the pager position is not
      // touched here.
      if (selectedIndex > 0 && selectedIndex < getChildCount()) {
        getChildAt(0).setSelected(false);
        getChildAt(selectedIndex).setSelected(true);
      }
    }
    super.onRestoreInstanceState(state);
  }

  public interface OnTabSelectedListener {
    void onTabSelected(int index);
  }

  /**
   * Pages come from the shared fragments list in the order the tabs were added.
   */
  private class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }
  }
}
