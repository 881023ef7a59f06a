/*
 * Adapts Retrofit's two callbacks to three hooks. onResponse splits on isSuccessful() into
 * onSuccess or onError, onFailure maps a thrown error to onError, and both then call onComplete.
 * Subclasses implement onSuccess and may override onError, whose default publishes an ErrorEvent
 * on the default EventBus, and onComplete, which does nothing by default.
 */
package co.fennotor.app.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the app's API calls. A 2xx response goes to onSuccess, anything else and
 * network failures go to onError; onComplete runs after either, on the main thread. Retrofit
 * calls back there only where it finds Dalvik; elsewhere (a JVM, as under Robolectric) it calls
 * back on OkHttp's thread, so those calls are handed over to the main thread.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public ApiCallback() {
    }

    /**
     * Posted on the default bus by onError unless a subclass overrides it.
     */
    public static class ErrorEvent {
        /**
         * Set from the error body, the status line or the failure's message.
         */
        public String message;

        public ErrorEvent(String message) {
            this.message = message;
        }
    }

    /**
     * The body is null for Call<Void>.
     */
    protected abstract void onSuccess(T body);

    protected void onError(String message) {
        EventBus.getDefault().post(new ErrorEvent(message));
    }

    protected void onComplete() {
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        // Off the main thread, the call re-posts itself. When the posted run executes it is on the
        // main looper, so this check passes and the body below runs exactly once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onResponse(call, response);
                }
            });
            return;
        }
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(errorText(response));
        }
        onComplete();
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailure(call, t);
                }
            });
            return;
        }
        // Only the Throwable's message reaches onError; its type is dropped.
        onError(t.getMessage());
        onComplete();
    }

    /**
     * The error body as text, or the HTTP status message when the body is empty.
     */
    private String errorText(Response<T> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                String text = errorBody.string();
                if (text.length() > 0) {
                    return text;
                }
            } catch (IOException e) {
                // fall back to the status line
            }
        }
        // For example, code 404 with status message Not Found gives "404 Not Found". This line is
        // reached when the body is missing, empty or unreadable.
        return response.code() + " " + response.message();
    }
}
