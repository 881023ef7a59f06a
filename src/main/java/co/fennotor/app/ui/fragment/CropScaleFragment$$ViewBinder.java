/*
 * Connects the crop screen's layout to a CropScaleFragment. bind stores the crop view and wires
 * the save menu item to clickSave through ButterKnife's debouncing listener. unbind clears only
 * the image field.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class CropScaleFragment$$ViewBinder<T extends CropScaleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.image = finder.castView(finder.findRequiredView(source, R.id.crop_image, "field 'image'"), R.id.crop_image, "field 'image'");
    View view;
    view = finder.findRequiredView(source, R.id.menu_save, "method 'clickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
