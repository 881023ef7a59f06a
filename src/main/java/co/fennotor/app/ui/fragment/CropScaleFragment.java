/*
 * Lets the user crop an image given by URL. onCreateView loads the picture through Glide,
 * bypassing both caches, and places the loaded bitmap in a CropImageView. The save click takes the
 * cropped bitmap from that view and posts it on the event bus as a CropResultEvent for another
 * component to handle.
 */
package co.fennotor.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropScaleFragment extends BaseFragment {
    @Bind(R.id.crop_image) CropImageView image;

    /**
     * The URL is stored in the arguments and read back in onCreateView.
     */
    public static CropScaleFragment newInstance(String url) {
        CropScaleFragment fragment = new CropScaleFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public CropScaleFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @OnClick(R.id.menu_save)
    public void clickSave() {
        Bitmap croppedBmp = image.getCroppedImage();
        // When the crop view returns no bitmap, nothing is posted and the click has no effect.
        if (croppedBmp != null) {
            CropResultEvent event = new CropResultEvent();
            event.bitmap = croppedBmp;
            eventBus.post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_crop_scale, inflater, container);
        // The bitmap loads asynchronously; until it arrives the crop view has nothing to crop.
        // Picked photos always come as the same file name, so no cached copy is used.
        glideManager
                .load(getArguments().getString("url"))
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is placed in the crop view only once Glide has loaded it.
                        image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Glide passes no exception when the source is not a decodable image.
                        Toast.makeText(getContext(), e != null ? e.getMessage() : "Failed to load media", Toast.LENGTH_SHORT).show();
                    }
                });
        return view;
    }

    public interface CropListener {
        void onCropped(Bitmap bitmap);
    }

    /**
     * An inner class, so the event also holds a reference to this fragment while it travels on the
     * bus.
     */
    public class CropResultEvent {
        public Bitmap bitmap;
    }
}
