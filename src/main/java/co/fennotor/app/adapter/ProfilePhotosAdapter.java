/*
 * Pager adapter that shows one page per photo URL. BasePagerAdapter inflates item_profile_photo
 * for each page, and the URL is loaded into it with the supplied Glide RequestManager. Clicking a
 * photo reports the URL of the pager's current page to the listener.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class ProfilePhotosAdapter extends BasePagerAdapter<ProfilePhotosAdapter.ViewHolder>
{
    public interface PhotoClickListener {
        void onPhotoClick(String photoUrl);
    }

    private RequestManager imageLoader;
    private List<String> photoUrls = new ArrayList<>();

    private PhotoClickListener listener;

    public ProfilePhotosAdapter(Context context, ViewPager viewPager, RequestManager imageLoader, List<String> photoUrls, PhotoClickListener listener)
    {
        super(context, viewPager);

        this.imageLoader = imageLoader;
        // Keeps the caller's list reference; getCount and the click handler both read this list.
        this.photoUrls = photoUrls;
        this.listener = listener;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position)
    {
        bindPhoto(holder, position);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.item_profile_photo;
    }

    @Override
    public int getCount()
    {
        return photoUrls.size();
    }

    @Override
    public ViewHolder createHolder()
    {
        return newViewHolder();
    }

    public ViewHolder newViewHolder()
    {
        return new ViewHolder();
    }

    @Override
    protected void applyFonts(View view)
    {
        super.applyFonts(view);

        // A third of the standard padding with integer division, e.g. 48 gives 16 px per side and
        // 32 gives 10.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.standard_padding) / 3;
        view.setPadding(padding, 0, padding, 0);
    }

    protected void bindPhoto(ViewHolder holder, int position)
    {
        // A square placeholder shows while the URL loads, with no fade animation.
        imageLoader.load(photoUrls.get(position)).placeholder(R.drawable.img_placeholder_square).dontAnimate().into(holder.Image);
    }

    public class ViewHolder extends PagerHolder
    {
        @Bind(R.id.profile_photo_image) public ImageView Image;

        @OnClick(R.id.profile_photo_image) public void clickImage()
        {
            // Uses the pager's current item instead of the holder's own position, so the click
            // always reports the visible page's URL.
            listener.onPhotoClick(photoUrls.get(viewPager.getCurrentItem()));
        }
    }
}
