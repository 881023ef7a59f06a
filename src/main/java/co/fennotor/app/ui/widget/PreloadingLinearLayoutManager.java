/*
 * Lays out extra off-screen items by returning a fixed extra layout space, twice
 * AppUtils.getLongestSide, computed once in every constructor.
 */
package co.fennotor.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import co.fennotor.app.text.AppUtils;

/**
 * LinearLayoutManager that preloads item views.
 */
public class PreloadingLinearLayoutManager extends LinearLayoutManager {

  private int preloadSpace;

  public PreloadingLinearLayoutManager(Context context) {
    super(context);
    initPreload(context);
  }

  public PreloadingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    initPreload(context);
  }

  public PreloadingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initPreload(context);
  }

  private void initPreload(Context context) {
    // Computed once here, so later changes in that value are not picked up.
    preloadSpace = AppUtils.getLongestSide(context) * 2;
  }

  /**
   * RecyclerView lays out this many extra pixels beyond the visible area, so items are bound
   * before they scroll in; the same amount is returned whatever the state.
   */
  @Override protected int getExtraLayoutSpace(RecyclerView.State state) {
    return preloadSpace;
  }
}
