/*
 * Extends BottomSheetBehavior to remember the sheet view from its layout pass, so setVenuesVisible
 * can reach the venue list later, and offers onSheetSlide to tie the list's alpha to the slide
 * offset.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import co.fennotor.app.R;

/**
 * Bottom sheet behaviour of the hotspot sheet, declared as its app:layout_behavior. The venue
 * list (hotspot_venues_recycler) fades in as the sheet opens and can be hidden while the map shows
 * no venues; the peeking header is left as it is.
 */
public class VenueBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

  private View sheet;

  public VenueBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
    // Stored on every layout, so sheet is the view laid out last.
    sheet = child;
    return super.onLayoutChild(parent, child, layoutDirection);
  }

  /**
   * slideOffset runs from 0 (collapsed) to 1 (expanded); the list's alpha follows it.
   */
  public void onSheetSlide(View bottomSheet, float slideOffset) {
    View venues = bottomSheet.findViewById(R.id.hotspot_venues_recycler);
    if (venues != null) {
      // Clamped to 0..1, so offsets below 0 give alpha 0, and an offset of 0.5 gives half opacity.
      venues.setAlpha(Math.max(0f, Math.min(1f, slideOffset)));
    }
  }

  /**
   * Does nothing before the sheet's first layout, when no sheet is known yet.
   */
  public void setVenuesVisible(boolean visible) {
    if (sheet != null) {
      // The list is looked up on each call; a sheet without it is left alone.
      View venues = sheet.findViewById(R.id.hotspot_venues_recycler);
      if (venues != null) {
        venues.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }
}
