// Stand-in for Firebase Auth: signs in locally, without Google's servers; the current user lasts for the process.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The uid is 28 characters of a SHA-256 over provider and token, so the same token always
     * gives the same user; an empty token fails the task. Listeners run on the main thread.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // Only a null or empty token fails; any other string signs in, since nothing checks it
        // with the provider as Firebase Auth does.
        if (credential.token == null || credential.token.isEmpty()) {
            source.setException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
            return source.getTask();
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8));
            String uid = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 28);
            final FirebaseUser user = new FirebaseUser(uid, false);
            currentUser = user;
            source.setResult(() -> user);
        } catch (NoSuchAlgorithmException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }
}
