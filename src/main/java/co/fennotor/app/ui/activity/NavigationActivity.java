package co.fennotor.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.s;
import android.support.v4.app.v;

import co.fennotor.app.R;
import co.fennotor.app.ui.fragment.BaseFragment;

/**
 * Base for activities that show one fragment at a time in content_root.
 */
public class NavigationActivity extends BaseActivity {

    /**
     * On every stack change this refreshes the title from the fragment now in content_root and
     * closes the keyboard.
     */
    private s.b_2 backStackListener = new s.b_2() {
        @Override
        public void a() {
            BaseFragment frag = (BaseFragment)f().a(R.id.content_root);
            if(h() != null) {
                h().a(frag.getAppName(NavigationActivity.this));
            }
            dismissKeyboard();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f().a(backStackListener);
    }

    @Override
    public void onBackPressed() {
        final BaseFragment f = (BaseFragment)f().a(R.id.content_root);
        // When the current fragment's shouldShowBackButton returns true, the press is consumed and
        // nothing else happens.
        if(f != null && f.shouldShowBackButton())
            return;

        super.onBackPressed();
    }

    protected void showFragment(BaseFragment fragment) {

        // The tag is the class name, so each fragment class appears at most once in the stack.
        showFragmentWithTag(fragment, fragment.getClass().getName());
    }

    protected void showFragmentWithTag(BaseFragment fragment, String tag) {
        s fm = f();

        // if the fragment is already in the back stack, pop back to it instead of adding it
        if (tag != null) {
            for(int e=0; e < fm.e(); e++) {
                String taget = fm.b(e).c();
                if (taget != null) {
                    if(taget.compareTo(tag) == 0) {
                        fm.a(taget, 0);
                        return;
                    }
                }
            }
        }

        // otherwise add the fragment
        v t = fm.a();
        // Tagged fragments slide in and out both ways. Untagged roots, such as TabsFragment and
        // LoginFragment, get no entering animation.
        if (tag != null) {
            t.a(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            t.a(tag);
        } else {
            t.a(0, R.anim.slide_out_left, R.anim.slide_in_left, 0);
        }

        t.b(R.id.content_root, fragment);
        t.a();

        // hide keyboard
        dismissKeyboard();
    }

    /**
     * Null when content_root holds nothing. It throws if the fragment there is not a BaseFragment.
     */
    protected BaseFragment currentFragment() {
        return (BaseFragment)f().a(R.id.content_root);
    }

    /**
     * Repeats fm.d() until fm.e() reaches 0. An empty stack does nothing.
     */
    protected void popAllFragments(s fm) {
        while(fm.e() > 0)
            fm.d();
    }
}
