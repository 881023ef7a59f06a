/*
 * Connects a chat message row's views to its holder. bind looks up the text, text container and
 * image views by id and stores them in the holder's fields. unbind nulls all three, which the
 * adapter's image callback later checks before it loads into the image view.
 */
package co.fennotor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class MessageAdapter$MessageViewHolder$$ViewBinder<T extends MessageAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_text, "field 'text'");
    target.text = finder.castView(view, R.id.message_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.message_text_container, "field 'textContainer'");
    target.textContainer = view;
    view = finder.findRequiredView(source, R.id.message_image, "field 'image' and method 'clickImage'");
    target.image = finder.castView(view, R.id.message_image, "field 'image'");
    // A tap on the image view calls clickImage; the debouncing listener collapses rapid repeated
    // taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickImage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.textContainer = null;
    target.image = null;
  }
}
