/*
 * Template for ViewPager adapters in which each page is a freshly inflated layout bound to a
 * ButterKnife holder. instantiateItem inflates the subclass layout, applies the app fonts, binds a
 * new holder from createHolder, lets bindItem fill it and adds the page. destroyItem reverses the
 * binding and the removal. The page view itself is the key object handed back to the pager, and
 * the holder and position travel with it as view tags. Subclasses still supply getCount, which
 * PagerAdapter leaves abstract.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import co.fennotor.app.R;
import co.fennotor.app.text.TypefaceUtils;

public abstract class BasePagerAdapter<T extends BasePagerAdapter.PagerHolder> extends PagerAdapter
    {
    protected Context context;
    protected ViewPager viewPager;
    protected LayoutInflater inflater;

    public BasePagerAdapter(Context context, ViewPager viewPager)
    {
    this.context = context;
    this.viewPager = viewPager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
        {
        // This identity test only works because instantiateItem returns the page view itself as
        // the key.
        return view == object;
        }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
        {
        ViewPager pager = (ViewPager) container;
        if (inflater == null)
            {
            // The inflater is fetched on first use and reused for every later page.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        // No root is passed, so no layout params from the container are applied before addView.
        View layout = inflater.inflate(getLayoutResId(), null, false);
        layout.setTag(R.id.page_index, position);

        applyFonts(layout);

        T holder = createHolder();
        ButterKnife.bind(holder, layout);
        layout.setTag(R.id.page_holder, holder);

        bindItem(holder, position);

        pager.addView(layout);
        return layout;
        }

    protected void applyFonts(View view)
    {
    TypefaceUtils.applyTypeface(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    View view = (View) object;
    // The holder stored under page_holder when the page was created is unbound here, releasing its
    // view references before the page leaves the container.
    ButterKnife.unbind(view.getTag(R.id.page_holder));
    container.removeView(view);
    }

    protected abstract int getLayoutResId();
    protected abstract T createHolder();
    protected abstract void bindItem(T holder, int position);

    public class PagerHolder
        {
        public PagerHolder()
            {
            }
        }
    }
