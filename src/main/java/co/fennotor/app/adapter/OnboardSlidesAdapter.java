/*
 * Supplies a fixed set of three onboarding pages to a ViewPager, each with a title, body text and
 * picture taken from resources. The slide list is built once in the constructor and never changes
 * afterwards. getLayoutResId, createHolder and bindItem override BasePagerAdapter to supply the
 * page layout, a new holder, and the page contents by position.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.text.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class OnboardSlidesAdapter extends BasePagerAdapter<OnboardSlidesAdapter.ViewHolder> {
  private List<Slide> slides = new ArrayList<>();

  public OnboardSlidesAdapter(Context context, ViewPager viewPager) {
    super(context, viewPager);
    // The order of these calls is the page order: position 0 is the first slide added.
    slides.add(new Slide(R.string.onboard_slide_1_title, R.string.onboard_slide_1_text, R.drawable.login_hotspot));
    slides.add(new Slide(R.string.onboard_slide_2_title, R.string.onboard_slide_2_text, R.drawable.login_newsfeed));
    slides.add(new Slide(R.string.onboard_slide_3_title, R.string.onboard_slide_3_text, R.drawable.login_messages));
  }

  @Override protected int getLayoutResId() {
    return R.layout.slide_onboarding;
  }

  @Override public int getCount() {
    return slides.size();
  }

  @Override public ViewHolder createHolder() {
    return new ViewHolder();
  }

  @Override protected void bindItem(ViewHolder holder, int position) {
    Slide slide = slides.get(position);
    holder.Title.setText(slide.titleRes);
    holder.Text.setText(slide.textRes);
    holder.Image.setImageResource(slide.imageRes);
    // Only the body text is switched to TypefaceUtils.light; the title keeps the typeface from the
    // layout.
    holder.Text.setTypeface(TypefaceUtils.light);
  }

  public class ViewHolder extends PagerHolder {
    @Bind(R.id.slide_onboard_title) public TextView Title;
    @Bind(R.id.slide_onboard_text) public TextView Text;
    @Bind(R.id.slide_onboard_image) public ImageView Image;
  }

  /**
   * Holds resource ids rather than strings and drawables; the views resolve them when the page is
   * bound.
   */
  private class Slide {
    public int titleRes;
    public int textRes;
    public int imageRes;

    public Slide(int titleRes, int textRes, int imageRes) {
      this.titleRes = titleRes;
      this.textRes = textRes;
      this.imageRes = imageRes;
    }
  }
}
