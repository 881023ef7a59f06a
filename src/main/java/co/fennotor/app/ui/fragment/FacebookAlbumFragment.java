/*
 * Lists the signed-in Facebook user's photo albums in a RecyclerView with swipe-to-refresh.
 * Tapping an album posts an AlbumSelectedEvent on the EventBus. The adapter is created once per
 * fragment instance, and albums are fetched on view creation only at that point; later view
 * creations reuse the adapter and its albums. Loading is skipped when there is no current Facebook
 * access token.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.fennotor.app.R;
import co.fennotor.app.adapter.FacebookAlbumAdapter;
import co.fennotor.app.model.facebook.FacebookAlbum;
import co.fennotor.app.net.FacebookApi;

import com.facebook.AccessToken;

import java.util.List;

public class FacebookAlbumFragment extends BaseListFragment implements
        FacebookAlbumAdapter.OnAlbumClickListener {

    private FacebookAlbumAdapter albumAdapter;

    public static FacebookAlbumFragment newInstance() {
        Bundle args = new Bundle();

        FacebookAlbumFragment fragment = new FacebookAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_facebook_albums;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A recreated view keeps the existing adapter and its albums. Only the first creation
        // fetches, with first-load progress; on later creations progress is simply hidden.
        if (albumAdapter == null) {
            albumAdapter = new FacebookAlbumAdapter(getContext(), getAppComponent(), this);
            loadAlbums(true);
        } else {
            showProgress(false);
        }

        recycler.setAdapter(albumAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefresh.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onRefresh() {
        loadAlbums(false);
    }

    private void loadAlbums(boolean isFirst) {
        showProgress(isFirst);

        // With no current access token, the fetch is skipped and progress is hidden, leaving the
        // list as it was.
        if (AccessToken.getCurrentAccessToken() == null) {
            //not logged in
            showProgress(false);
        } else {
            facebookApi.fetchAlbums(new FacebookApi.ResultCallback<List<FacebookAlbum>>() {
                @Override
                public void onResult(List<FacebookAlbum> albums) {
                    showAlbums(albums);
                }
            });
        }
    }

    private void showAlbums(List<FacebookAlbum> albums) {
        albumAdapter.setAlbums(albums);

        // When swipeRefresh is null, only the adapter is updated.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            showProgress(false);
        }
    }

    @Override
    protected boolean isListEmpty() {
        // albumAdapter is set in onCreateView, so this check holds only after the view has been
        // created once.
        return albumAdapter.getItemCount() == 0;
    }

    @Override
    public void onAlbumClick(FacebookAlbum album) {
        AlbumSelectedEvent selected = new AlbumSelectedEvent();
        selected.album = album;
        // Any subscriber registered on the bus receives the album; this fragment does not act on
        // the tap itself.
        eventBus.post(selected);
    }

    public class AlbumSelectedEvent {
        public FacebookAlbum album;
    }
}
