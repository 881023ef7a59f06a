/*
 * Lets the user write a post and attach a cropped image or a video, then uploads the media and
 * creates the post. Camera and photo clicks start a capture whose file is posted on as
 * ImageFileEvent. A cropped bitmap arrives through onCropped and a picked video through the
 * MediaItem event, and both write the same media fields. clickPost chooses video, then image, then
 * text alone; media uploads run through ImageUploader callbacks before submitPost creates the post
 * and broadcasts PostCreatedEvent.
 */
package co.fennotor.app.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.model.api.CreatePostRequest;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.ImageUploader;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.BitmapUtils;

import java.io.File;

import javax.inject.Inject;

public class ComposeFragment extends MediaCaptureFragment implements CropScaleFragment.CropListener
{
    @Bind(R.id.compose_text)    EditText textEdit;
    @Bind(R.id.compose_image)   ImageView image;

    @Inject
    ImageUploader imageUploader;

    /**
     * Set by onCropped; when no video is set, a non-null bitmap selects the image path in
     * clickPost.
     */
    private Bitmap croppedBitmap;
    /**
     * Set by the MediaItem event and cleared by onCropped; non-null selects the video path, which
     * clickPost checks first.
     */
    private File videoFile;
    private File thumbFile;
    /**
     * Width and height handed with the uploaded media URL to Post.appendDimensions; a video stores
     * event.size in both.
     */
    private int mediaWidth;
    private int mediaHeight;

    public static ComposeFragment newInstance()
    {
        Bundle args = new Bundle();
        ComposeFragment fragment = new ComposeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection runs here so imageUploader is set before any click can use it.
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // inflate view
        return super.inflateView(R.layout.fragment_compose, inflater, container);
    }

    @OnClick(R.id.compose_camera)
    public void clickCamera() {
        // camera capture
        startCapture(1);
    }

    @OnClick(R.id.compose_photo)
    public void clickPhoto() {
        // photo picker
        startCapture(2);
    }

    @OnClick(R.id.compose_video)
    public void clickVideo() { eventBus.post(new VideoRequestEvent()); }

    public void onEvent(ViewVideoFragment.MediaItem event)
    {
        videoFile = new File(event.url);
        thumbFile = new File(event.thumbUrl);
        // A video is treated as square, so width and height both take event.size.
        mediaWidth = mediaHeight = event.size;

        image.setVisibility(View.VISIBLE);
        // skipMemoryCache(true) makes Glide load the thumbnail afresh instead of reusing an
        // in-memory copy.
        glideManager.load(event.thumbUrl).skipMemoryCache(true).into(image);
    }

    @Override
    protected void onMediaReady(File file, int width, int height)
    {
        // The captured file is passed on as an event rather than shown here; width and height go
        // unused.
        ImageFileEvent event = new ImageFileEvent();
        event.file = file;
        eventBus.post(event);
    }

    public class VideoRequestEvent {
    }

    public class ImageFileEvent
    {
        public File file;
    }

    @Override
    public void onCropped(Bitmap bitmap)
    {
        // save bitmap
        croppedBitmap = bitmap;
        // Clearing the video files makes clickPost take the image path, because it checks
        // videoFile first.
        videoFile = null;
        thumbFile = null;

        // save media width and height
        mediaWidth = bitmap.getWidth();
        mediaHeight = bitmap.getHeight();

        // show in image
        image.setVisibility(View.VISIBLE);
        image.setImageBitmap(bitmap);
    }

    @OnClick(R.id.compose_post)
    public void clickPost()
    {
        // Video beats image and image beats text, so a stale bitmap is ignored once a video is
        // picked; text alone is posted only when neither is set.
        if (videoFile != null)
            postVideo();
        else if (croppedBitmap != null)
            postImage();
        else
            postText();
    }

    private void postImage() {
        // show progress
        showProgress();

        // upload image
        imageUploader.uploadBitmap(croppedBitmap, BitmapUtils.jpegQuality, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String filename, Uri downloadUrl) {
                // build post request
                CreatePostRequest request = new CreatePostRequest();
                request.MediaType = Post.MEDIA_TYPE_IMAGE;
                // Dimensions come from mediaWidth and mediaHeight as last set by onCropped.
                request.MediaUrl = Post.appendDimensions(downloadUrl.toString(), mediaWidth, mediaHeight);
                request.Text = getText();

                // submit post
                submitPost(request);
            }

            @Override
            public void onError(String error) {
                // On failure the progress is hidden and the error shown; the chosen media stays
                // set, so posting can be tried again.
                hideProgress();
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postVideo() {
        // show progress
        showProgress();

        // upload video
        imageUploader.uploadFile(videoFile, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String filename, Uri downloadUrl) {
                // upload video thumbnail
                uploadThumbAndPost(filename, downloadUrl);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadThumbAndPost(String filename, final Uri videoUrl) {
        // The thumbnail name is the video name with .mp4 replaced by .jpg, so clip.mp4 becomes
        // clip.jpg; a name without .mp4 is used unchanged.
        imageUploader.uploadFile(filename.replace(".mp4", ".jpg"), thumbFile, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String filename, Uri thumbUrl) {
                // clean up temporary files
                videoFile.delete();
                thumbFile.delete();

                // build post request
                CreatePostRequest request = new CreatePostRequest();
                request.MediaType = Post.MEDIA_TYPE_VIDEO;
                request.MediaUrl = videoUrl.toString();
                // The dimensions go on the thumbnail URL, while the video URL is sent as returned.
                request.MediaThumbUrl = Post.appendDimensions(thumbUrl.toString(), mediaWidth, mediaHeight);
                request.Text = getText();

                // submit post
                submitPost(request);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postText()
    {
        // check if there is text
        String text = textEdit.getText().toString();
        // Empty text posts nothing and shows no progress.
        if (text == null || text.length() <= 0)
            return;

        // hide the keyboard
        AppUtils.hideKeyboard(textEdit);

        // show progress
        showProgress();

        // build post request
        CreatePostRequest request = new CreatePostRequest();
        request.MediaType = Post.MEDIA_TYPE_TEXT;
        request.Text = text;

        // submit post
        submitPost(request);
    }

    /**
     * Gives the text as the caption for media posts, or an empty string; the keyboard is hidden
     * only when there is text.
     */
    private String getText()
    {
        // check if there is text
        String text = textEdit.getText().toString();
        if (text == null || text.length() <= 0)
            return "";

        // hide the keyboard
        AppUtils.hideKeyboard(textEdit);

        return text;
    }

    private void submitPost(CreatePostRequest request)
    {
        // Progress is hidden and PostCreatedEvent posted only in onSuccess.
        userApi.createPost(request).enqueue(new ApiCallback<Post>() {
            @Override protected void onSuccess(Post post) {
                hideProgress();

                PostCreatedEvent event = new PostCreatedEvent();
                event.post = post;
                eventBus.post(event);
            }
        });
    }

    /**
     * Carries the post returned by the server to listeners on eventBus.
     */
    public class PostCreatedEvent
    {
        public Post post;
    }
}
