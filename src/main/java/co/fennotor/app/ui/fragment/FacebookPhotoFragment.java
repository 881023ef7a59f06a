/*
 * Shows a Facebook album's photos in a three-column grid, loading pages through the Facebook API
 * and posting a PhotoSelectedEvent when one is tapped. The first page is requested from
 * onCreateView or onRefresh with a null cursor, while onLoadMore follows the stored next-page
 * link. Both paths land in the shared paging callback, which stores the next link and appends the
 * items.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.adapter.FacebookPhotoAdapter;
import co.fennotor.app.model.facebook.FacebookPaged;
import co.fennotor.app.model.facebook.FacebookPhoto;
import co.fennotor.app.net.FacebookApi;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;

public class FacebookPhotoFragment extends BaseListFragment implements FacebookPhotoAdapter.OnPhotoListener
{
    private FacebookPhotoAdapter adapter;
    /**
     * Link to the next page from the last result; null when there is none or when the request for
     * it has already been sent.
     */
    private String nextPage;

    @Bind(R.id.facebook_photos_title)
    TextView title;

    /**
     * Shared by the first-page load and later pages. A null result clears nextPage so paging
     * stops, and ends the loading as an empty page does. Items are appended, never replaced.
     */
    private FacebookApi.ResultCallback<FacebookPaged<FacebookPhoto>> pagingCallback = new FacebookApi.ResultCallback<FacebookPaged<FacebookPhoto>>() {
        @Override
        public void onResult(FacebookPaged<FacebookPhoto> result) {
            if (result == null) {
                nextPage = null;
                showPhotos(new ArrayList<FacebookPhoto>());
            }
            else {
                nextPage = result.NextPageLink;
                showPhotos(result.Items);
            }
        }
    };

    /**
     * The two argument keys are read back by getAlbumId and by the title in onCreateView.
     */
    public static FacebookPhotoFragment newInstance(String albumId, String albumName)
    {
        Bundle args = new Bundle();
        args.putString("albumid", albumId);
        args.putString("albumnm", albumName);
        FacebookPhotoFragment fragment = new FacebookPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_facebook_photos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The adapter survives view recreation, so photos are fetched only on the first
        // onCreateView; later views reuse the loaded list.
        if (adapter == null) {
            adapter = new FacebookPhotoAdapter(getContext(), getAppComponent(), this);
            setLoading(true);
        }
        else {
            showProgress(false);
        }
        recycler.setAdapter(adapter);

        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

        swipeRefresh.setOnRefreshListener(this);

        title.setText(getArguments().getString("albumnm"));

        return v;
    }

    @Override
    public void onRefresh()
    {
        // Clears first because the paging callback appends; without it a refresh would duplicate
        // the first page.
        adapter.clearPhotos();
        setLoading(false);
    }

    private void setLoading(boolean isFirst)
    {
        showProgress(isFirst);

        // Without a current Facebook access token no request is made and the progress is simply
        // hidden.
        if (AccessToken.getCurrentAccessToken() == null) {
            showProgress(false);
        }
        else {
            facebookApi.getAlbumPhotos(getAlbumId(), null, pagingCallback);
        }
    }

    private String getAlbumId()
    {
        return getArguments().getString("albumid");
    }

    private void showPhotos(List<FacebookPhoto> photos)
    {
        // The callback can return when the views are no longer bound; swipeRefresh is then null
        // and only the adapter is updated.
        if (adapter != null) {
            adapter.addPhotos(photos);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            showProgress(false);
        }
    }

    @Override
    protected boolean isListEmpty()
    {
        return adapter.getItemCount() == 0;
    }

    @Override
    public void onLoadMore()
    {
        if (nextPage != null) {
            facebookApi.getAlbumPhotos(getAlbumId(), nextPage, pagingCallback);
            // Cleared at once so further onLoadMore calls before the result arrives do not request
            // the same page again; the callback then sets the following link.
            nextPage = null;
        }
    }

    @Override
    public void onPhotoClick(FacebookPhoto photo)
    {
        PhotoSelectedEvent event = new PhotoSelectedEvent();
        event.photo = photo;
        eventBus.post(event);
    }

    public class PhotoSelectedEvent
    {
        public FacebookPhoto photo;
    }
}
