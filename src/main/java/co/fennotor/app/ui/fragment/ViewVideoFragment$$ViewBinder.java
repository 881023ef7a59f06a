/*
 * Connects a ViewVideoFragment to its layout. bind looks up each required view by id, casts it to
 * the field's type where needed, stores it on the target, and wires the play, next and cancel
 * views to the fragment's click methods. The description strings name the field and method for the
 * error a failed lookup reports. unbind nulls every bound field so the fragment keeps no views
 * once its layout is gone.
 */
package co.fennotor.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.fennotor.app.R;

public class ViewVideoFragment$$ViewBinder<T extends ViewVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_video, "field 'video'");
    target.video = finder.castView(view, R.id.video_video, "field 'video'");
    view = finder.findRequiredView(source, R.id.video_image, "field 'image'");
    target.image = finder.castView(view, R.id.video_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.video_controls, "field 'controls'");
    // controls, next and cancel are declared as plain View, so no cast is needed.
    target.controls = view;
    view = finder.findRequiredView(source, R.id.media_control_duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.media_control_duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.media_control_play, "field 'play' and method 'clickPlayPause'");
    target.play = finder.castView(view, R.id.media_control_play, "field 'play'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickPlayPause();
      }
    });
    view = finder.findRequiredView(source, R.id.media_control_seek, "field 'seek'");
    target.seek = finder.castView(view, R.id.media_control_seek, "field 'seek'");
    view = finder.findRequiredView(source, R.id.media_control_time, "field 'time'");
    target.time = finder.castView(view, R.id.media_control_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.media_control_next, "field 'next' and method 'clickNext'");
    target.next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = finder.findRequiredView(source, R.id.media_control_cancel, "field 'cancel' and method 'clickCancel'");
    target.cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override public void unbind(T target) {
    target.video = null;
    target.image = null;
    target.controls = null;
    target.duration = null;
    target.play = null;
    target.seek = null;
    target.time = null;
    target.next = null;
    target.cancel = null;
  }
}
