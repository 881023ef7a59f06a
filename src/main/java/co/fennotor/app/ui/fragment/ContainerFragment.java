/*
 * Hosts one tab as a stack of child fragments inside the tab_root view of the tab_container
 * layout. Subclasses supply the first child through createRootFragment, and onCreateView adds it
 * only when tab_root is empty. showChildFragment replaces the visible child and can put the
 * previous one on the child back stack. onBackPressed unwinds that back stack before it asks the
 * child in tab_root to handle back.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.fennotor.app.R;

public abstract class ContainerFragment extends BaseFragment {

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.inflateView(R.layout.tab_container, inflater, container);
        // A child already in tab_root was restored by the child fragment manager, so a root is
        // created only on first creation; without this check a restored stack would be replaced by
        // a fresh root.
        if (getChildFragmentManager().findFragmentById(R.id.tab_root) == null) {
            showChildFragment(createRootFragment(), false);
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        boolean handled;
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Returns true after popping one entry; with an empty stack, the result is whatever the
        // child in tab_root answers, or false when tab_root is empty, so the caller can handle
        // back itself.
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            handled = true;
        } else {
            // The child is cast to BaseFragment, so any fragment placed in tab_root must extend
            // BaseFragment.
            BaseFragment rootFragment = (BaseFragment) childFragmentManager.findFragmentById(R.id.tab_root);
            handled = rootFragment != null && rootFragment.onBackPressed();
        }
        return handled;
    }

    protected abstract Fragment createRootFragment();

    protected void showChildFragment(Fragment childFragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack) {
            // Pushed children slide in from the right; on back they slide out to the right while
            // the previous child slides back in from the left.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            // A child shown without the back stack gets no enter and no pop-exit animation, since
            // it is never popped.
            transaction.setCustomAnimations(0, R.anim.slide_out_left, R.anim.slide_in_left, 0);
        }
        transaction.replace(R.id.tab_root, childFragment);
        if (addToBackStack) {
            // The entry has no name; onBackPressed pops entries one at a time.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
