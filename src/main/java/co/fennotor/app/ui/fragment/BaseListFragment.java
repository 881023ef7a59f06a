/*
 * Base for fragments that show a swipe-refreshable list with loading and empty placeholders.
 * Subclasses supply the layout and say whether their list is empty. onCreateView inflates that
 * layout and registers the fragment as its own refresh listener, and showProgress switches which
 * of the loading, list and empty views is visible.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import co.fennotor.app.R;

public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    @Bind(R.id.loading)         View loading;
    @Bind(R.id.empty)           View empty;
    @Bind(R.id.swipe_refresh)   SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.recycler)        RecyclerView recycler;

    /**
     * Page counter kept for subclasses, starting at 1.
     */
    protected int currentPage = 1;

    protected abstract int getLayoutResId();
    protected abstract boolean isListEmpty();

    /**
     * swipeRefresh is used right after inflateView returns, so the bound views must already be set
     * by then or registering the listener throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // inflate view
        View view = super.inflateView(getLayoutResId(), inflater, container);
        
        // configure swipe-to-refresh listener
        swipeRefresh.setOnRefreshListener(this);

        // return view
        return view;
    }

    protected void showProgress(boolean loadingState)
    {
        // loading is null once the view has been unbound, so a call after the view is gone changes
        // nothing.
        if (loading != null)
        {
            if (loadingState) {
                loading.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the recycler's space in the layout while
                // loading.
                recycler.setVisibility(View.INVISIBLE);
                empty.setVisibility(View.GONE);
            }
            else {
                loading.setVisibility(View.GONE);
                // When loading ends, exactly one of recycler and empty becomes visible, chosen by
                // isListEmpty(); an empty list gives recycler GONE and empty VISIBLE.
                recycler.setVisibility(isListEmpty() ? View.GONE : View.VISIBLE);
                empty.setVisibility(isListEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
