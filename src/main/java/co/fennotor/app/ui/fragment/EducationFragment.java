/*
 * Option list for choosing the user's education. It fetches the entries through FacebookApi and
 * shows them with the previously chosen value marked as the selection. A tapped option is written
 * into the current user before the profile is synced.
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

public class EducationFragment extends FacebookOptionFragment
        implements FacebookOptionAdapter.OnOptionSelectedListener {

    /**
     * The selection is stored under the "selection" argument key, which showEducation reads back,
     * so the key must match in both places.
     */
    public static EducationFragment newInstance(String selection) {
        Bundle args = new Bundle();
        EducationFragment fragment = new EducationFragment();
        args.putString("selection", selection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields, including facebookApi, which setLoading uses.
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        title.setText(R.string.edit_education);

        return view;
    }

    @Override
    protected void setLoading(boolean isFirst) {
        super.setLoading(isFirst);

        facebookApi.fetchEducation(new FacebookApi.ResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> education) {
                showEducation(education);
            }
        });
    }

    private void showEducation(List<String> options) {
        adapter.setOptions(options, R.string.education, getArguments().getString("selection"));
        // When swipeRefresh is null, only the adapter is updated; otherwise the refresh spinner
        // and progress are cleared as well.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            showProgress(false);
        }
    }

    @Override
    public void onOptionSelected(String option) {
        // The settings copy and the user's own field both get the option before syncProfile, so
        // either holder reads the new value.
        UserData.CurrentUser.UserSettings.Education = option;
        UserData.CurrentUser.Education = option;
        syncProfile();
    }
}
