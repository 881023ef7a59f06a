/*
 * Uploads images and files to Firebase Storage under the bucket's PRODUCTION folder and reports
 * each result through UploadCallback. uploadBitmap compresses a bitmap to a JPEG in app-private
 * storage and hands that file to uploadFile. uploadFile gives the file a random UUID name that
 * keeps the source extension, then passes it to the three-argument uploadFile, which starts the
 * put and relays success or failure. getDownloadUrl looks up a full storage URL without using that
 * folder. Every result arrives later, through Task listeners.
 */
package co.fennotor.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class ImageUploader {
    private Context context;
    private FirebaseStorage firebaseStorage;
    /**
     * Root for every upload, set once in the constructor, so upload names are relative to the
     * PRODUCTION folder.
     */
    private StorageReference storageRef;

    public ImageUploader(Context context) {
        this.context = context;

        firebaseStorage = FirebaseStorage.getInstance();
        storageRef = firebaseStorage.getReferenceFromUrl("gs://upload-bucket.example").child("PRODUCTION");
    }

    public interface UploadCallback {
        void onSuccess(String fileName, Uri downloadUrl);
        void onError(String error);
    }

    public void uploadBitmap(Bitmap bmp, int quality, UploadCallback callback) {

        try {
            // Every call writes to the same private upload.jpg name, replacing whatever the
            // previous call left there.
            FileOutputStream out = context.openFileOutput("upload.jpg", Context.MODE_PRIVATE);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                // The stream is closed before the upload starts, so the compressed bytes are fully
                // written before the file is read.
                out.close();
            }
            File file = context.getFileStreamPath("upload.jpg");
            uploadFile(file, new UploadCallback() {
                @Override
                public void onSuccess(String fileName, Uri downloadUrl) {
                    // The temporary file is deleted only after a successful upload. On error it
                    // stays until the next call overwrites it.
                    file.delete();
                    callback.onSuccess(fileName, downloadUrl);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }
            });

        } catch (Exception err) {
            err.printStackTrace();
            // Errors while writing the file reach the same callback as upload errors, and
            // getMessage may be null.
            callback.onError(err.getMessage());
        }
    }



    public void uploadFile(File file, final UploadCallback callback) {
        // The extension is everything after the last dot, so upload.jpg gives jpg. With no dot,
        // lastIndexOf returns -1 and the whole name becomes the extension.
        String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
        String fileName = UUID.randomUUID().toString() + "."+ext;

        uploadFile(fileName, file, callback);
    }

    public void uploadFile(final String fileName, File file, final UploadCallback callback) {
        StorageReference uploadRef = storageRef.child(fileName);
        UploadTask uploadTask = uploadRef.putFile(Uri.fromFile(file));

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception err) {
                // Handle unsuccessful uploads
                callback.onError(err.getMessage());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The URL is read from the completed upload's snapshot and passed along with the
                // generated name, not the local file name.
                Uri downloadUrl = taskSnapshot.getDownloadUrl();

                callback.onSuccess(fileName, downloadUrl);
            }
        });
    }


    /**
     * storageUrl must be a full storage URL, not a name relative to PRODUCTION. Success passes
     * null as the file name.
     */
    public void getDownloadUrl(String storageUrl, final UploadCallback callback) {
        // Only one of the two listeners fires, so the callback receives exactly one of onSuccess
        // or onError.
        firebaseStorage.getReferenceFromUrl(storageUrl).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                callback.onSuccess(null, uri);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception err) {
                callback.onError(err.getMessage());
            }
        });
    }

}
