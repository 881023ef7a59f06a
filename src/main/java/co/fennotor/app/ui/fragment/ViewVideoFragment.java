/*
 * Plays a video from the URL in its arguments with its own controls: a play/pause button, a seek
 * bar in 100 ms steps, and elapsed and total time labels. The t_shownc argument selects one of two
 * modes. When set, the fragment is a preview with next and cancel buttons, and next pops two
 * back-stack entries and posts a MediaItem on the event bus. When not set, a thumbnail is shown
 * until the first frame renders, and the fragment closes when playback ends or fails. onPrepared
 * starts a Handler loop that refreshes the position every 500 ms, and onStop stops it.
 */
package co.fennotor.app.ui.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.text.AppUtils;

public class ViewVideoFragment extends BaseFragment {

    private static final String TAG = ViewVideoFragment.class.getName();
    @Bind(R.id.video_video)
    VideoView video;
    @Bind(R.id.video_image)
    ImageView image;
    @Bind(R.id.video_controls)
    View controls;
    @Bind(R.id.media_control_duration)
    TextView duration;
    @Bind(R.id.media_control_play)
    ImageView play;
    @Bind(R.id.media_control_seek)
    SeekBar seek;
    @Bind(R.id.media_control_time)
    TextView time;
    @Bind(R.id.media_control_next)
    View next;
    @Bind(R.id.media_control_cancel)
    View cancel;
    private Handler handler = new Handler();
    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removed first, so the layout change caused by setting the width below does not call
            // it again.
            controls.removeOnLayoutChangeListener(layoutListener);
            // keep the time label at the width of its first layout
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) time.getLayoutParams();
            params.width = time.getWidth();
            time.setLayoutParams(params);
        }
    };
    /**
     * True while the user drags the seek bar; updateProgress then leaves the bar and label alone
     * so they don't jump back to the playing position.
     */
    private boolean seeking;
    /**
     * Reposts itself every 500 ms once initProgress starts it; only onStop removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressRunnable, 500);
        }
    };

    /**
     * thumbSize is stored only so clickNext can copy it into the posted MediaItem.
     */
    public static ViewVideoFragment newInstance(String mediaUrl, String thumbUrl, int thumbSize, boolean showNext) {
        // showNext selects preview mode and is read back through showsNextButton.
        Bundle data = new Bundle();
        data.putString("m_url", mediaUrl);
        data.putString("t_url", thumbUrl);
        data.putInt("t_size", thumbSize);
        data.putBoolean("t_shownc", showNext);
        ViewVideoFragment f = new ViewVideoFragment();
        f.setArguments(data);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    protected boolean shouldRetainView() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateView(R.layout.fragment_view_video, inflater, container);
        // In preview mode the video is laid out at once. Otherwise the thumbnail is shown with its
        // height set to the screen's shortest side until rendering starts.
        if (showsNextButton()) {
            alignControlsToVideo();
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.height = AppUtils.getShortestSide(getContext());
            image.setLayoutParams(params);
            glideManager.load(getArguments().getString("t_url")).centerCrop().fitCenter().into(image);
        }
        controls.addOnLayoutChangeListener(layoutListener);
        seek.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        seek.getThumb().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue), PorterDuff.Mode.SRC_IN);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "onPrepared");
                // Controls align to the video's bottom only once the first frame renders, so the
                // thumbnail stays visible until then. With the next button shown, onCreateView
                // already did this.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        Log.i(TAG, "onInfo");
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                                && !showsNextButton()) {
                            alignControlsToVideo();
                        }
                        // Returning false reports the info event as not handled here.
                        return false;
                    }
                });
                // Checked because unbinding sets video to null, and the player can become ready
                // after that.
                if (video != null) {
                    initProgress(video.getDuration());
                }
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "onCompletion");
                resetPlayback();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onError: " + what);
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.unable_to_play_video, Toast.LENGTH_SHORT).show();
                    resetPlayback();
                }
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and the completion listener is not called as well.
                return true;
            }
        });
        seek.setOnSeekBarChangeListener(seekListener);
        // Playback starts at once, and the controls are made visible only when onPrepared calls
        // initProgress.
        video.setVideoPath(getArguments().getString("m_url"));
        video.start();
        if (!showsNextButton()) {
            next.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public boolean onBackPressed() {
        // In preview mode back pops two back-stack entries, otherwise one, and the press is always
        // reported as handled.
        if (showsNextButton()) {
            getFragmentManager().popBackStack();
        }
        getFragmentManager().popBackStack();
        return true;
    }

    private void alignControlsToVideo() {
        image.setVisibility(View.GONE);
        sizeVideoView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controls.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_video);
        controls.setLayoutParams(params);
    }

    /**
     * Preview mode fills the parent in both directions; otherwise the height wraps the video. The
     * params are reassigned only when they differ, which avoids an extra layout pass.
     */
    private void sizeVideoView() {
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (showsNextButton()) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();
        if (params.width != ViewGroup.LayoutParams.MATCH_PARENT || params.height != height) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            video.setLayoutParams(params);
        }
    }

    /**
     * The seek bar counts tenths of a second: a 125400 ms video gives max 1254 and a total label
     * of 2:05. The first refresh is posted after 1 ms instead of running inline.
     */
    private void initProgress(int durationMs) {
        seek.setMax(durationMs / 100);
        duration.setText(formatTime(durationMs / 1000));
        controls.setVisibility(View.VISIBLE);
        seek.setProgress(0);
        time.setText(formatTime(0));
        handler.postDelayed(progressRunnable, 1);
    }

    @OnClick(R.id.media_control_play)
    public void clickPlayPause() {
        if (togglePlayback()) {
            play.setImageResource(R.drawable.media_bar_pause);
        } else {
            play.setImageResource(R.drawable.media_bar_play);
        }
    }

    @OnClick(R.id.media_control_cancel)
    public void clickCancel() {
        onBackPressed();
    }

    /**
     * executePendingTransactions applies both pops at once, so the fragments they reveal are
     * already active when the MediaItem is posted.
     */
    @OnClick(R.id.media_control_next)
    public void clickNext() {
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
        getFragmentManager().executePendingTransactions();
        MediaItem media = new MediaItem();
        media.url = getArguments().getString("m_url");
        media.thumbUrl = getArguments().getString("t_url");
        media.size = getArguments().getInt("t_size");
        eventBus.post(media);
    }

    /**
     * Returns whether the video is playing after the toggle, and that value picks the icon. If the
     * player can't pause, nothing changes and the icon shows the current state.
     */
    private boolean togglePlayback() {
        if (video.canPause()) {
            if (video.isPlaying()) {
                video.pause();
            } else {
                video.start();
            }
        }
        return video.isPlaying();
    }

    private void updateProgress() {
        Log.i(TAG, "updateProgress");
        if (!seeking) {
            int pos = video.getCurrentPosition();
            seek.setProgress(pos / 100);
            time.setText(formatTime(pos / 1000));
        }
    }

    /**
     * Minutes are taken modulo an hour, so 3725 seconds shows as 2:05; %01d leaves single-digit
     * minutes unpadded.
     */
    private String formatTime(int seconds) {
        return String.format("%01d:%02d", (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Preview mode stays open with the position refreshed and the play icon shown; otherwise the
     * viewer closes at once. Nothing happens once the fragment is detached.
     */
    private void resetPlayback() {
        if (isAdded() && getActivity() != null) {
            if (showsNextButton()) {
                updateProgress();
                play.setImageResource(R.drawable.media_bar_play);
            } else {
                getFragmentManager().popBackStackImmediate();
            }
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Progress is in 100 ms units, so dragging to 37 seeks to 3700 ms. Programmatic
                // updates from updateProgress are ignored here.
                video.seekTo(progress * 100);
            }
        }
    };

    private boolean showsNextButton() {
        return getArguments().getBoolean("t_shownc");
    }

    /**
     * Event posted by clickNext; size carries the t_size argument unchanged.
     */
    public class MediaItem {
        public String url;
        public String thumbUrl;
        public int size;
    }

}
