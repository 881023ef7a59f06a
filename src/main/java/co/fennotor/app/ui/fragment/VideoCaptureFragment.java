/*
 * Drives the android.hardware.Camera and MediaRecorder through the fragment's lifecycle. onResume
 * opens the camera and picks videoSize; onPause drops any recording and frees the camera; the
 * preview runs only once both the camera is open and the surface exists, whichever comes first.
 * The button toggles on whether recorder is set: startRecording unlocks the camera to the
 * recorder, releaseRecorder hands it back, and a kept file goes to postVideo, which writes the
 * thumbnail and posts the result on the event bus.
 */
package co.fennotor.app.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import co.fennotor.app.R;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Records a video with the back camera into the app's files dir. The record button starts and
 * stops; a finished recording gets a square JPEG thumbnail beside it and is posted as a VideoInfo.
 * Sizes whose shorter side is over 720 are skipped; of the rest a square one is used when the
 * camera offers one, otherwise the largest.
 */
public class VideoCaptureFragment extends BaseFragment implements SurfaceHolder.Callback {
    private static final String TAG = VideoCaptureFragment.class.getName();
    // Must match the check in onRequestPermissionsResult.
    private static final int PERMISSION_CODE = 61;
    /**
     * Both must be granted before openCamera does anything; hasPermissions checks each in turn.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private SurfaceView preview;
    private Button record;
    private Camera camera;
    /**
     * Set by openCamera; startRecording records at this size and postVideo reports its shorter
     * side.
     */
    private Camera.Size videoSize;
    /**
     * Non-null exactly while a recording is set up or running; the button and stopRecording branch
     * on it.
     */
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * Follows the holder callbacks so startPreview waits for a surface.
     */
    private boolean surfaceReady;

    public static VideoCaptureFragment newInstance() {
        return new VideoCaptureFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        if (!hasPermissions()) {
            // The answer comes to onRequestPermissionsResult, which opens the camera if the screen
            // is resumed by then.
            requestPermissions(PERMISSIONS, PERMISSION_CODE);
        }
    }

    @Override
    protected boolean shouldRetainView() {
        // A fresh SurfaceView each time, so the holder callback is added once per view.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_video_capture, inflater, container);
        preview = view.findViewById(R.id.video_capture_preview);
        record = view.findViewById(R.id.video_capture_record);
        preview.getHolder().addCallback(this);
        record.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording(true);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera after every pause, since onPause released it.
        openCamera();
    }

    @Override
    public void onPause() {
        // An unfinished recording is dropped, and the camera is freed for other apps.
        stopRecording(false);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            if (!hasPermissions()) {
                Toast.makeText(getContext(), "Camera and microphone permissions are required to record video", Toast.LENGTH_SHORT).show();
            } else if (isResumed()) {
                openCamera();
            }
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void openCamera() {
        // Returns early when already open, so a grant that arrives after onResume does not open it
        // twice, or when permission is still missing.
        if (camera != null || !hasPermissions()) {
            return;
        }
        try {
            // Camera.open takes the first back-facing camera and returns null when there is none;
            // it throws when the camera is busy or blocked.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not open the camera", e);
        }
        if (camera == null) {
            Toast.makeText(getContext(), "Camera unavailable", Toast.LENGTH_SHORT).show();
            return;
        }

        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedVideoSizes();
        // getSupportedVideoSizes returns null when the camera has no separate video sizes.
        if (sizes == null) {
            // Without a separate video list the recording takes the preview size.
            videoSize = chooseSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(videoSize.width, videoSize.height);
            camera.setParameters(params);
        } else {
            videoSize = chooseSize(sizes);
        }

        // The screen is portrait, so the back camera's landscape image is turned a quarter, and the
        // preview is sized to the turned aspect so it is not stretched.
        camera.setDisplayOrientation(90);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        ViewGroup.LayoutParams layoutParams = preview.getLayoutParams();
        // Height is the screen's short side times the preview's width/height ratio, multiplying
        // first to keep precision: a 1080 side with a 1280x720 preview gives 1080*1280/720 = 1920.
        layoutParams.height = AppUtils.getShortestSide(getContext()) * previewSize.width / previewSize.height;
        preview.setLayoutParams(layoutParams);
        // Starts now only if the surface already exists; otherwise surfaceCreated starts it.
        startPreview();
    }

    /**
     * A square size wins; among equals the larger one, skipping any whose shorter side is over 720.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        // Example: from 1920x1080, 1280x720, 720x720 and 640x480, the first is skipped (1080 is
        // over 720) and 720x720 wins as the square though 1280x720 is larger; without the square,
        // 1280x720 wins by area.
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (Math.min(size.width, size.height) > 720) {
                continue;
            }
            boolean square = size.width == size.height;
            boolean bestSquare = best != null && best.width == best.height;
            // Replaced when nothing is chosen yet, when this is the first square, or when both are
            // of the same kind and this one has more pixels.
            if (best == null || (square && !bestSquare)
                    || (square == bestSquare && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // If every size is over the limit, the first listed is used anyway.
        return best != null ? best : sizes.get(0);
    }

    private void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                // The display must be set before startPreview; setPreviewDisplay throws
                // IOException when the surface can't be used.
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                Log.e(TAG, "Could not start the preview", e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so a startPreview before the next surfaceCreated does nothing; the camera
        // itself stays open until onPause.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startRecording() {
        if (camera == null) {
            return;
        }
        // The millisecond timestamp gives each recording its own name.
        videoFile = new File(getContext().getFilesDir(), "video_" + System.currentTimeMillis() + ".mp4");

        // MediaRecorder can only take the camera after unlock; releaseRecorder locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder requires this order: sources, then output format, then encoders and video
        // settings, then output file and prepare; out of order it throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoSize(videoSize.width, videoSize.height);
        // 30 frames per second at 2,000,000 bits per second.
        recorder.setVideoFrameRate(30);
        recorder.setVideoEncodingBitRate(2000000);
        // Matches the 90 degree display turn, so the file plays upright in portrait.
        recorder.setOrientationHint(90);
        recorder.setOutputFile(videoFile.getAbsolutePath());
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            record.setText(R.string.stop);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not start recording", e);
            Toast.makeText(getContext(), "Could not record video", Toast.LENGTH_SHORT).show();
            releaseRecorder();
            videoFile.delete();
        }
    }

    /**
     * keep false drops the recording, as when the screen is left mid-way.
     */
    private void stopRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        boolean recorded = false;
        try {
            recorder.stop();
            recorded = true;
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet; the file is then unusable.
            Log.w(TAG, "Recording stopped without data", e);
        }
        // Released in either case, so the camera is locked again before the file is handled.
        releaseRecorder();
        if (record != null) {
            record.setText(R.string.record);
        }

        // Anything but a kept, completed recording is deleted at once, so nothing unfinished stays
        // in the files dir.
        if (keep && recorded) {
            postVideo(videoFile);
        } else {
            videoFile.delete();
        }
    }

    private void releaseRecorder() {
        // reset then release frees the recorder, and camera.lock takes back the camera unlocked in
        // startRecording; callers must have a recorder and an open camera.
        recorder.reset();
        recorder.release();
        recorder = null;
        camera.lock();
    }

    /**
     * The thumbnail takes the video's name with ".jpg" in place of ".mp4", the form ComposeFragment
     * uploads it under.
     */
    private void postVideo(File video) {
        // Reads a frame from the file; null means it could not be decoded, and the video is then
        // discarded.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            Toast.makeText(getContext(), "Could not read the video", Toast.LENGTH_SHORT).show();
            video.delete();
            return;
        }
        int side = Math.min(frame.getWidth(), frame.getHeight());
        // extractThumbnail crops to the centre: a 512x384 frame gives a 384x384 square.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(frame, side, side);
        // video_123.mp4 becomes video_123.jpg in the same directory.
        File thumbnailFile = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
        try (FileOutputStream out = new FileOutputStream(thumbnailFile)) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, BitmapUtils.jpegQuality, out);
        } catch (IOException e) {
            Toast.makeText(getContext(), "Could not save the thumbnail", Toast.LENGTH_SHORT).show();
            video.delete();
            return;
        }

        VideoInfo info = new VideoInfo();
        info.videoPath = video.getAbsolutePath();
        info.thumbnailPath = thumbnailFile.getAbsolutePath();
        // The turned video's width, its shorter side; posts show it as a square of that size.
        info.width = Math.min(videoSize.width, videoSize.height);
        eventBus.post(info);
    }

    /**
     * Event payload: absolute paths of the video and thumbnail, and the width in pixels.
     */
    public class VideoInfo {
        public String videoPath;
        public String thumbnailPath;
        public int width;
    }
}
