/*
 * Checks that ApiCallback, given an unsuccessful Retrofit response, posts an ErrorEvent with the
 * error body's text on the default EventBus. The callback must also skip onSuccess and still call
 * onComplete. The test object subscribes itself, and onEvent captures the posted message.
 */
package co.fennotor.app.net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiCallbackTest {
    private String postedMessage;

    /**
     * EventBus finds this handler by its name and event type once the test registers this
     * instance.
     */
    public void onEvent(ApiCallback.ErrorEvent event) {
        postedMessage = event.message;
    }

    @Test
    public void errorResponsePostsErrorEventAndCompletes() {
        // Single-element arrays let the anonymous callback set the flags, since the locals it
        // captures must be effectively final.
        final boolean[] successCalled = {false};
        final boolean[] completeCalled = {false};
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            protected void onSuccess(String body) {
                successCalled[0] = true;
            }

            @Override
            protected void onComplete() {
                completeCalled[0] = true;
            }
        };

        EventBus.getDefault().register(this);
        try {
            // The Call is null, so the outcome rests only on the Response. Response.error builds a
            // 404 whose error body "not found" is the text the event must carry.
            callback.onResponse(null, Response.<String>error(404, ResponseBody.create(MediaType.parse("text/plain"), "not found")));
        } finally {
            // Unregistering in finally keeps this object off the shared default bus even when
            // onResponse throws.
            EventBus.getDefault().unregister(this);
        }

        assertEquals("not found", postedMessage);
        assertFalse(successCalled[0]);
        assertTrue(completeCalled[0]);
    }
}
