/*
 * Abstract base for list screens of selectable options: it builds the adapter once, wires the
 * recycler and pull-to-refresh, and offers syncProfile to push the current user's profile to the
 * server. Loading here only toggles the progress indicator, and the adapter reports selections
 * back through the listener this class implements.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.adapter.FacebookOptionAdapter;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.ui.widget.DividerItemDecoration;

/**
 * Base for option lists. The title shows R.string.edit_education unless a subclass sets its own.
 */
public abstract class FacebookOptionFragment extends BaseListFragment implements FacebookOptionAdapter.OnOptionSelectedListener
{
    protected FacebookOptionAdapter adapter;

    @Bind(R.id.facebook_options_title)
    TextView title;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_facebook_option;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The adapter outlives the view, so it is built and the first load is shown only on the
        // first onCreateView; a recreated view reuses it and hides the progress.
        if (adapter == null) {
            adapter = new FacebookOptionAdapter(getContext(), getAppComponent(), this);
            setLoading(true);
        }
        else {
            showProgress(false);
        }
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false));

        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        swipeRefresh.setOnRefreshListener(this);

        title.setText(R.string.edit_education);

        return v;
    }

    @Override
    public void onRefresh()
    {
        setLoading(false);
    }

    protected void setLoading(boolean isFirst)
    {
        showProgress(isFirst);
    }

    @Override
    protected boolean isListEmpty()
    {
        // Needs onCreateView to have run, since adapter is null before then.
        return adapter.getItemCount() == 0;
    }

    protected void syncProfile()
    {
        // Sends the profile built from the current user; only a successful response posts
        // EventUserUpdated on the event bus.
        userApi.updateProfile(UpdateProfileRequest.fromCurrentUser()).enqueue(new ApiCallback<UpdateProfileResponse>() {
            @Override
            protected void onSuccess(UpdateProfileResponse response) {
                eventBus.post(new UserData.EventUserUpdated());
            }
        });
    }
}
