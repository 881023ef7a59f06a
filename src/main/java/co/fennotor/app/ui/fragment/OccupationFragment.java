/*
 * Occupation picker built on FacebookOptionFragment. setLoading, called from the base class,
 * fetches the occupation list from facebookApi. The list goes to the shared adapter, with the
 * current choice taken from the "selection" argument. Choosing an option writes it to both
 * occupation fields of the current user and then calls syncProfile.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.fennotor.app.R;
import co.fennotor.app.adapter.FacebookOptionAdapter;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.net.FacebookApi;

import java.util.List;

public class OccupationFragment extends FacebookOptionFragment implements FacebookOptionAdapter.OnOptionSelectedListener {

    /**
     * selection is the value shown as already chosen; null is stored as is.
     */
    public static OccupationFragment newInstance(String selection) {
        final Bundle args = new Bundle();
        final OccupationFragment fragment = new OccupationFragment();
        args.putString("selection", selection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        title.setText(R.string.edit_occupation);
        return view;
    }

    @Override
    protected void setLoading(boolean isFirst) {
        // The base loading state is applied first and then the fetch starts; the list changes only
        // when onResult is called.
        super.setLoading(isFirst);
        facebookApi.fetchOccupations(new FacebookApi.ResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> occupations) {
                showOccupations(occupations);
            }
        });
    }

    private void showOccupations(List<String> occupations) {
        // The "selection" argument set by newInstance marks the preselected option; a fragment
        // created without arguments would fail here.
        adapter.setOptions(occupations, R.string.occupation, getArguments().getString("selection"));
        if (swipeRefresh != null) {
            // Progress is hidden only when swipeRefresh is non-null, together with stopping the
            // refresh indicator.
            swipeRefresh.setRefreshing(false);
            showProgress(false);
        }
    }

    @Override
    public void onOptionSelected(String option) {
        // The settings copy and the top-level field get the same value before syncProfile is
        // called.
        UserData.CurrentUser.UserSettings.Occupation = option;
        UserData.CurrentUser.Occupation = option;
        syncProfile();
    }
}
