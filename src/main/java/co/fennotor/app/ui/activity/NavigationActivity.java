/*
 * Hosts one fragment at a time in R.id.content_root. showFragmentWithTag either pops back to an
 * existing back-stack entry with the same tag or replaces the container, and it adds to the back
 * stack only when a tag is given. A back-stack listener registered in onCreate sets the action bar
 * title from the new top fragment and hides the keyboard. Back presses go to the current fragment
 * first and fall through to default handling only when it does not consume them.
 */
package co.fennotor.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.fennotor.app.R;
import co.fennotor.app.ui.fragment.BaseFragment;

public class NavigationActivity extends BaseActivity {

    /**
     * The cast requires every fragment in content_root to be a BaseFragment.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            BaseFragment frag = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.content_root);
            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle(frag.getAppName(NavigationActivity.this));
            }
            dismissKeyboard();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is added once per activity instance, in onCreate.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onBackPressed() {
        final BaseFragment f = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.content_root);
        // When the current fragment's onBackPressed returns true, the press is consumed and
        // nothing else happens.
        if(f != null && f.onBackPressed())
            return;

        super.onBackPressed();
    }

    protected void showFragment(BaseFragment fragment) {

        // Because the tag is the class name, showing a class already on the stack returns to the
        // old entry and drops the new instance. With PostFragment(A), then ProfileFragment, then
        // PostFragment(B), the user lands back on A.
        showFragmentWithTag(fragment, fragment.getClass().getName());
    }

    protected void showFragmentWithTag(BaseFragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();

        // if the fragment is already in the back stack, pop back to it instead of adding it
        if (tag != null) {
            // The scan runs from the bottom entry, so the oldest entry with a matching name wins.
            for(int i=0; i < fm.getBackStackEntryCount(); i++) {
                String entryName = fm.getBackStackEntryAt(i).getName();
                if (entryName != null) {
                    if(entryName.compareTo(tag) == 0) {
                        // Flag 0 pops only the entries above the match and keeps the matched entry
                        // on top.
                        fm.popBackStack(entryName, 0);
                        return;
                    }
                }
            }
        }

        // otherwise add the fragment
        FragmentTransaction t = fm.beginTransaction();
        // Tagged fragments slide in from the right and reverse on pop.
        if (tag != null) {
            t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            t.addToBackStack(tag);
        } else {
            // An untagged root gets no enter or pop-exit animation, since it never pops.
            t.setCustomAnimations(0, R.anim.slide_out_left, R.anim.slide_in_left, 0);
        }

        t.replace(R.id.content_root, fragment);
        t.commit();

        // hide keyboard
        dismissKeyboard();
    }

    protected BaseFragment currentFragment() {
        return (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.content_root);
    }

    /**
     * Repeats fm.popBackStackImmediate() until fm.getBackStackEntryCount() reaches 0. An empty stack does nothing.
     */
    protected void popAllFragments(FragmentManager fm) {
        while(fm.getBackStackEntryCount() > 0)
            fm.popBackStackImmediate();
    }
}
