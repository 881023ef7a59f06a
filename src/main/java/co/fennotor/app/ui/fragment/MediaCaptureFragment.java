/*
 * Base fragment that gets one image from the camera, the gallery picker, or a chooser offering
 * both, shrinks it on a background task, and hands the resulting file to a subclass through
 * onMediaReady. startCapture first checks the camera permission; if it is missing, the requested
 * source is recorded so onRequestPermissionsResult can retry once both requested permissions are
 * granted. With permission, it empties or creates a cache file for camera apps to write into and
 * launches the intent with request code 100. onActivityResult routes the returned data to
 * handleResult, which chooses between the camera file and the picked URIs and starts
 * MediaProcessTask. The cache file path is kept in the instance state so it survives the fragment
 * being recreated while another app is in front.
 */
package co.fennotor.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Size;
import android.widget.Toast;

import co.fennotor.app.R;
import co.fennotor.app.text.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaCaptureFragment extends BaseFragment {

    private static final String TAG = MediaCaptureFragment.class.getName();
    /**
     * Source requested by the last startCapture call, kept so a permission grant can restart the
     * same kind of capture: 1 is the camera, 2 the picker, and anything else the combined chooser.
     */
    private int pendingSource;
    /**
     * Cache file passed as EXTRA_OUTPUT to capture intents; set to null once a result is
     * delivered, and restored from instance state under the key imagef.
     */
    private File tempFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path when the fragment is recreated, for example after the process
        // was killed while the camera app was open, so handleResult can still find the photo.
        if (savedInstanceState != null && savedInstanceState.containsKey("imagef")) {
            tempFile = new File(savedInstanceState.getString("imagef"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("imagef", tempFile.getAbsolutePath());
        }
    }

    /**
     * Entry point for subclasses. Without the camera permission it only asks for it and returns,
     * and the capture restarts from onRequestPermissionsResult. Otherwise it targets the fixed
     * path temp.jpg, so each new capture overwrites the previous one.
     */
    protected void startCapture(int source) {
        pendingSource = source;
        Context context = getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            tempFile = new File(context.getCacheDir(), "temp.jpg");
            prepareFile(tempFile);
            startActivityForResult(createIntent(source), 100);
        }
    }

    /**
     * Returns the same path on every call, so each conversion overwrites the previous output.
     */
    protected File getUploadFile() {
        return new File(getContext().getFilesDir(), "upload.jpg");
    }

    /**
     * Leaves the file existing and empty before a camera app writes to it: an existing file is
     * truncated and a missing one is created. setWritable(true, false) grants write access beyond
     * the owner. A failure is only logged and shown as a toast, and startCapture still launches
     * the intent.
     */
    private void prepareFile(File file) {
        if (file != null) {
            try {
                if (file.exists()) {
                    clearFile(file);
                } else {
                    file.createNewFile();
                }
                file.setWritable(true, false);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Could not capture photo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestCameraPermission() {
        FragmentActivity host = getActivity();
        if (host != null) {
            // The explanatory toast appears only when the system says a rationale should be shown;
            // the permission request is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(host, Manifest.permission.CAMERA)) {
                Toast.makeText(host, "Camera permission is required to access media", Toast.LENGTH_SHORT).show();
            }
            // Request code 101 is matched in onRequestPermissionsResult, which needs both entries
            // granted before it retries.
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /**
     * Source 1 gives the camera alone, 2 gives the gallery picker alone, and any other value wraps
     * the picker in a chooser, with one explicit capture intent for each installed camera activity
     * added as extra choices.
     */
    private Intent createIntent(int source) {
        Intent main;
        switch (source) {
            case 1: // camera
                main = createCaptureIntent();
                break;
            case 2: // picker
                main = createPickIntent();
                break;
            default: // picker with camera apps offered alongside
                main = createPickIntent();
                List<Intent> extras = new ArrayList<>();
                // Each camera activity gets its own copy of the capture intent carrying the output
                // file, because EXTRA_INITIAL_INTENTS adds explicit targets beside the chooser's
                // own matches.
                addCaptureIntents(extras, MediaStore.ACTION_IMAGE_CAPTURE, Uri.fromFile(tempFile));
                main = Intent.createChooser(main, getString(R.string.select_photo));
                main.putExtra(Intent.EXTRA_INITIAL_INTENTS, extras.toArray(new Parcelable[0]));
                break;
        }
        return main;
    }

    private Intent createPickIntent() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        // EXTRA_LOCAL_ONLY asks the picker to offer only items already on the device.
        pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return pickIntent;
    }

    private Intent createCaptureIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        return cameraIntent;
    }

    /**
     * Resolves every activity that handles the action and appends a copy of the intent pinned to
     * that component; the list stays unchanged when nothing resolves.
     */
    private void addCaptureIntents(List<Intent> to, String action, Uri output) {
        PackageManager pm = getContext().getPackageManager();
        Intent capture = new Intent(action);
        if (output != null) {
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        List<ResolveInfo> infos = pm.queryIntentActivities(capture, 0);

        for (ResolveInfo res : infos) {
            Intent i = new Intent(capture);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            to.add(i);
        }
    }

    /**
     * A result with no data, or with neither a URI nor ClipData, is treated as a camera capture
     * and processes tempFile. Otherwise the URIs are collected from ClipData when several items
     * were chosen, or from getData for a single one.
     */
    private void handleResult(Intent data) throws Exception {
        if (data == null || (data.getData() == null && data.getClipData() == null)) {
            // captured from camera
            new MediaProcessTask(tempFile, null).execute(new Void[0]);
        } else {
            List<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                // picked multiple media items from gallery
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else {
                // picked single image from gallery
                uris.add(data.getData());
            }
            new MediaProcessTask(null, uris).execute(new Void[0]);
        }
    }

    /**
     * Called on the main thread with the first converted file and the size from the last
     * successful resize. It is not called when the activity is gone or nothing converted.
     */
    protected abstract void onMediaReady(File outputFile, int width, int height);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Cancelled captures return silently; only RESULT_OK is processed, and any
                // exception from handleResult becomes a toast.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        handleResult(data);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Failed to capture media", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; on any denial the
                // capture ends with no message.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startCapture(pendingSource);
                }
                break;
        }
    }

    /**
     * Opening a FileOutputStream without append truncates the file to zero length, and closing it
     * at once leaves an empty file.
     */
    private void clearFile(File file) {
        try {
            FileOutputStream stream = new FileOutputStream(file, false);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts either the single camera file or the list of URIs off the main thread into the
     * upload file, then delivers the result on the main thread. Progress is shown when the task is
     * constructed and hidden in deliverResult, but only if the activity is still attached.
     */
    private class MediaProcessTask extends AsyncTask {

        private File sourceFile;
        private List<Uri> uris;
        /**
         * Dimensions from the last successful resize; it stays null when every conversion fails,
         * and deliverResult treats that as failure.
         */
        private Size size;

        public MediaProcessTask(File sourceFile, List<Uri> uris) {
            this.sourceFile = sourceFile;
            this.uris = uris;
            showProgress();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return processMedia((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((List<File>) result);
        }

        /**
         * A null URI list means a camera capture. Errors are swallowed per item, so the list holds
         * only successes and may be empty.
         */
        protected List<File> processMedia(Void... params) {
            List<File> converted = new ArrayList<>();
            if (uris == null) {
                convertFile(sourceFile, converted);
            } else {
                convertUris(uris, converted);
            }
            return converted;
        }

        private void convertUris(List<Uri> queue, List<File> complete) {
            for (Uri uri : queue) {
                convertUri(uri, complete);
            }
        }

        private void convertFile(File file, List<File> complete) {
            try {
                File temp = getUploadFile();
                int max = 1000;
                size = BitmapUtils.resizeFile(getContext(), file, temp, max);
                // The camera file is deleted only after the resize succeeds; on failure it stays
                // in the cache until the next capture truncates it.
                sourceFile.delete();
                complete.add(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void convertUri(Uri uri, List<File> complete) {
            try {
                File temp = getUploadFile();
                int max = 1000;
                size = BitmapUtils.resizeFromUri(getContext(), uri, temp, max);
                complete.add(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void deliverResult(List<File> complete) {
            super.onPostExecute(complete);
            // Cleared before the activity check, so a later state save no longer records the used
            // capture file.
            tempFile = null;
            if (getActivity() != null) {
                hideProgress();
                if (complete == null || size == null || complete.size() <= 0) {
                    Toast.makeText(getActivity(), "Failed to load media", Toast.LENGTH_SHORT).show();
                } else {
                    onMediaReady(complete.get(0), size.getWidth(), size.getHeight());
                }
            }
        }
    }

}
