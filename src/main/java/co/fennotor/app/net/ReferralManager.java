/*
 * Wraps the Branch SDK. init is to run first; it makes the shared Branch instance that
 * sendReferralCode reaches through Branch.getInstance. sendReferralCode logs a referral_code event
 * and then hands control back through a callback posted to the main looper. shareInvite asks
 * Branch for a short link and opens the system share chooser with it.
 */
package co.fennotor.app.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

/**
 * Referral codes and invite links through the Branch SDK.
 */
public class ReferralManager {
    private Context context;
    private Handler mainHandler;

    public ReferralManager(Context context) {
        this.context = context;
        // Bound to the main looper, so callbacks run on the UI thread whichever thread made the
        // call.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public interface ReferralCallback {
        void onComplete();
    }

    /**
     * Sets up the Branch instance that StartupActivity's Branch.getInstance() returns. The key is
     * read from the manifest; without one Branch reports its sessions as failed and sends nothing.
     */
    public void init() {
        Branch.getAutoInstance(context);
    }

    /**
     * Records the code the user was referred with as a Branch event; the callback runs on the main
     * thread once the event is queued.
     */
    public void sendReferralCode(String code, final ReferralCallback callback) {
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("referral_code", code);
        } catch (JSONException e) {
            // a String value always fits
        }
        Branch.getInstance().userCompletedAction("referral_code", metadata);
        // Posting, rather than calling directly, makes onComplete run after this method has
        // returned, even on the main thread; it is not tied to the event reaching Branch.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    /**
     * Creates an invite link carrying the invite code and offers it to the share apps.
     */
    public void shareInvite(final Activity activity, String inviteCode) {
        BranchUniversalObject invite = new BranchUniversalObject()
                .setCanonicalIdentifier("invite/" + inviteCode)
                .addContentMetadata("invite_code", inviteCode);
        LinkProperties linkProperties = new LinkProperties()
                .setFeature(Branch.FEATURE_TAG_INVITE);
        // The link is made asynchronously; the listener receives either a url or an error.
        invite.generateShortUrl(activity, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // Only a created link opens the chooser; on error nothing is shown.
                if (url != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, url);
                    activity.startActivity(Intent.createChooser(share, null));
                }
            }
        });
    }
}
