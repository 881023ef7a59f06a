// Stand-in for Firebase Storage's StorageReference: a path in a bucket, kept as a file under the storage root.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String bucket;
    private final String path;

    StorageReference(FirebaseStorage storage, String bucket, String path) {
        this.storage = storage;
        this.bucket = bucket;
        this.path = path == null ? "" : path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, bucket, path + "/" + pathString);
    }

    /** Copies the local file (file: URI) now; the task's listeners run on the main thread. */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        File target = file();
        // Only the URI's path is opened as a file, so a content: URI fails the task with an
        // IOException; Firebase reads any URI through the ContentResolver.
        try (InputStream in = new FileInputStream(uri.getPath())) {
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            source.setResult(new UploadTask.TaskSnapshot(downloadUrl(target)));
        } catch (IOException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    /** A file: URI with ?alt=media, as real download URLs carry a query; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File target = file();
        if (target.isFile()) {
            source.setResult(downloadUrl(target));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: gs://" + bucket + "/" + path));
        }
        return source.getTask();
    }

    private File file() {
        return new File(new File(storage.root, bucket), path);
    }

    private static Uri downloadUrl(File file) {
        return Uri.fromFile(file).buildUpon().appendQueryParameter("alt", "media").build();
    }
}
