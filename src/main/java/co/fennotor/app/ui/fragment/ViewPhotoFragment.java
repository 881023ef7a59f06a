/*
 * Full-screen image viewer: newInstance stores the URL in the arguments, and onCreateView reads it
 * back and has glideManager load it into the single ImageView.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.fennotor.app.R;

/**
 * Shows one image URL full screen. It is added over the current screen, so the layout's root is
 * opaque and takes the touches; Back pops it.
 */
public class ViewPhotoFragment extends BaseFragment {

    public static ViewPhotoFragment newInstance(String url) {
        Bundle args = new Bundle();
        // Kept in the arguments, the URL is there again when the fragment is re-created.
        args.putString("url", url);
        ViewPhotoFragment fragment = new ViewPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onCreateView uses glideManager.
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_view_photo, inflater, container);
        ImageView image = view.findViewById(R.id.view_photo_image);
        // No transform is set, so Glide follows the view's fitCenter scale type.
        glideManager.load(getArguments().getString("url")).into(image);
        return view;
    }
}
