/*
 * Extends the option-row binding for ItemViewHolder. After the parent binds the shared Text view,
 * it stores the item_option_checked view as Checked and sends debounced taps on option_item to
 * clickOption. unbind clears the parent's field first, then Checked.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class FacebookOptionAdapter$ItemViewHolder$$ViewBinder<T extends FacebookOptionAdapter.ItemViewHolder> extends FacebookOptionAdapter$ViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.item_option_checked, "field 'Checked'");
    // Checked is a plain View, so it is stored without a cast.
    target.Checked = view;
    view = finder.findRequiredView(source, R.id.option_item, "method 'clickOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickOption();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.Checked = null;
  }
}
