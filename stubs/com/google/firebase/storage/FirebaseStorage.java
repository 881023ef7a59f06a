// Stand-in for Firebase Storage: buckets are folders under <java.io.tmpdir>/firebase-storage on this machine.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** Takes gs://bucket/path, or a download URL this storage gave out (a file: URI under its root). */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if ("gs".equals(uri.getScheme()) && uri.getAuthority() != null) {
            return new StorageReference(this, uri.getAuthority(), uri.getPath());
        }
        String rootPath = root.getAbsolutePath() + "/";
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith(rootPath)) {
            String path = uri.getPath().substring(rootPath.length());
            int slash = path.indexOf('/');
            return new StorageReference(this, slash < 0 ? path : path.substring(0, slash), slash < 0 ? "" : path.substring(slash));
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }
}
