/*
 * Base class for the app's fragments: it holds injected services, registers with the EventBus
 * between onStart and onStop, and can keep its inflated view after the view is destroyed. It
 * offers one blocking progress dialog and several styled dialogs. Their buttons report back
 * through the overridable onPositiveClick, onNegativeClick and onInputSubmitted hooks, keyed by a
 * request code. The report, block, dislike and like actions each show progress and call the API
 * asynchronously. On success they hide progress and then call onUserRemoved or post a LikeEvent. A
 * web view setup with a geolocation prompt is also provided.
 */
package co.fennotor.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.api.LikeResponse;
import co.fennotor.app.model.api.ReportUserRequest;
import co.fennotor.app.model.api.ReportUserResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.text.TypefaceUtils;
import co.fennotor.app.ui.BadgeCounter;
import co.fennotor.app.ui.dialog.ReportAbuseDialog;
import de.greenrobot.event.EventBus;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Lifecycle management for a fragment, with convenience methods.
 */
public class BaseFragment extends Fragment {
    /**
     * These fields are package-private so BaseFragmentMembersInjector in the same package can
     * assign them. They stay null until a subclass calls getAppComponent().inject(this), as
     * EducationFragment and FacebookAlbumFragment do in onCreate.
     */
    @Inject FennotorApi userApi;
    @Inject EventBus eventBus;
    @Inject PreferenceStore userSession;
    @Inject FacebookApi facebookApi;
    @Inject com.bumptech.glide.RequestManager glideManager;
    @Inject FirebaseChatClient chatClient;
    @Inject BadgeCounter badgeCounter;
    /**
     * This is non-null exactly while a progress dialog is up, and showProgress and hideProgress
     * use it as their flag. Calls therefore do not nest: two showProgress calls create one dialog,
     * and the first hideProgress dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the view from the last onDestroyView when shouldRetainView allowed it. inflateView
     * hands it back instead of inflating, and onDestroy drops it.
     */
    private View cachedView;

    public String getAppName(Context context){
        return context.getString(R.string.app_name);
    }

    /**
     * Returns the cached view when one exists; otherwise it inflates layoutResId without attaching
     * it to container. Either way, ButterKnife binds this fragment's fields to the view and the
     * typeface is applied again, because onDestroyView unbinds them.
     */
    protected View inflateView(int layoutResId, LayoutInflater inflater,
                               ViewGroup container) {
        View view;

        if (cachedView != null) {
            view = cachedView;
        } else {
            view = inflater.inflate(layoutResId, container, false);
        }

        ButterKnife.bind(this, view);

        TypefaceUtils.applyTypeface(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets onEventMainThread and the onEvent handlers in subclasses receive posts
        // only while the fragment is started. onStop undoes it, so events posted while the
        // fragment is stopped are not delivered here.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // getView() must be read before super.onDestroyView() runs. The saved view is reused by
        // inflateView the next time the fragment creates its view.
        if (shouldRetainView()) {
            cachedView = getView();
        }

        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * A subclass returns false to get a fresh inflation each time its view is created. By default
     * every instance keeps its view.
     */
    protected boolean shouldRetainView() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache here lets the retained view be collected once the fragment itself is
        // finished.
        cachedView = null;
    }

    protected AppComponent getAppComponent() {
        // Needs an attached fragment, because getActivity() is null otherwise. The application
        // must be a FennotorApplication.
        return ((FennotorApplication) getActivity().getApplication()).getAppComponent();
    }

    /**
     * Any ErrorEvent delivered here hides the progress dialog, so the dialog from showProgress is
     * cleared when an ErrorEvent arrives instead of an onSuccess. hideProgress does nothing when
     * no dialog is showing.
     */
    public void onEventMainThread(ApiCallback.ErrorEvent error) {
        hideProgress();
    }

    protected void openUrl(String url){
        // Sends an implicit VIEW intent. startActivity throws ActivityNotFoundException if no
        // installed app handles the parsed URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void showProgress() {
        // A dialog is created only when none is up. The user cannot cancel it, so only
        // hideProgress (which onEventMainThread also calls) dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showStyledDialog(final AlertDialog dialog){
        // The typeface is applied in the show listener because the dialog's title, message and
        // button views are created when it is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialogInterface) {
                TypefaceUtils.applyToDialog(dialog, true);
            }
        });

        dialog.show();
    }

    protected void showAlertDialog(final int requestCode,
                                   int titleId, int messageId, final Object data) {
        // Resolves both string resources and forwards to showConfirmDialog, so the same
        // requestCode and data reach onPositiveClick or onNegativeClick.
        showConfirmDialog(requestCode, getString(titleId), getString(messageId), data);
    }

    protected void showConfirmDialog(final int requestCode, String title,
                                     String message, final Object data) {
        // Each button dismisses the dialog and then reports requestCode and data to its hook.
        // Closing the dialog with back or an outside touch reports nothing, because no cancel
        // listener is set.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        onPositiveClick(requestCode, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        onNegativeClick(requestCode, data);
                    }
                })
                .create();

        showStyledDialog(dialog);
    }

    protected void showMessageDialog(int title, int message) {
        // This overload uses requestCode 0. A subclass that acts on OK in onPositiveClick should
        // not give 0 to another dialog it handles.
        showMessageDialog(0, title, message);
    }

    /** The OK button reports through onPositiveClick with requestCode. */
    protected void showMessageDialog(final int requestCode, int title, int message) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        onPositiveClick(requestCode, null);
                    }
                })
                .create();

        showStyledDialog(dialog);
    }

    protected void showInputDialog(final int requestCode, int title, int hint) {
        // The EditText is wrapped in a RelativeLayout so the standard_padding margins on its
        // RelativeLayout params take effect inside the dialog's custom view.
        final EditText input = new EditText(getActivity());
        final int padding = getResources().getDimensionPixelSize(R.dimen.standard_padding);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = padding;
        lp.leftMargin = padding;
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setLayoutParams(lp);

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.addView(input);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(hint)
                .setView(relativeLayout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        //handled below with a click listener to prevent dismissal
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Cancel passes null data to onNegativeClick; the typed text is not passed
                        // on.
                        onNegativeClick(requestCode, null);
                    }
                })
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(final DialogInterface dialogInterface) {
                TypefaceUtils.applyToDialog(dialog, true);

                // The positive button only exists after show, so its listener is replaced here.
                // The new listener dismisses only when onInputSubmitted returns true, which lets a
                // subclass reject the input and keep the dialog open.
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        if (onInputSubmitted(requestCode, input.getText().toString())) {
                            dialogInterface.dismiss();
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * The single button reports through onPositiveClick with requestCode, and subclasses react
     * there.
     */
    protected void showCustomDialog(final View view,
                                    final int requestCode,
                                    @StringRes final int button) {

        // With no title or message set, the supplied view is all the dialog shows besides its
        // single button.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        onPositiveClick(requestCode, null);
                    }
                })
                .create();

        showStyledDialog(dialog);

        // The width is changed after show. The current window attributes are copied first, so only
        // the width changes to the dialog_width dimension and the other settings are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);

        dialog.getWindow().setAttributes(layoutParams);
    }

    protected void showReportDialog(final String authId, final String entityId, int headerPrompt) {
        // The chosen reason goes to reportUser, which on success removes the user through
        // onUserRemoved.
        final ReportAbuseDialog dialog = new ReportAbuseDialog(getContext());
        dialog.showReportAbuse(headerPrompt, new ReportAbuseDialog.ReportAbuseListener() {
            @Override
            public void onReasonSelected(int reason) {
                reportUser(authId, entityId, reason);
            }
        });
    }

    /**
     * Only the reason goes into the request body, and authId is passed as the target. entityId is
     * not sent; it is used only by onUserRemoved after success.
     */
    protected void reportUser(final String authId, final String entityId, int reason) {
        ReportUserRequest request = new ReportUserRequest();
        request.reason = reason;

        showProgress();
        // Only onSuccess is overridden, so onUserRemoved runs only after the server accepts the
        // report. Hiding progress in any other outcome relies on the ErrorEvent hook.
        userApi.reportUser(authId, request).enqueue(new ApiCallback<ReportUserResponse>() {
            @Override protected void onSuccess(ReportUserResponse response) {
                hideProgress();
                onUserRemoved(authId, entityId);
            }
        });
    }

    protected void blockUser(final String authId, final String entityId) {
        // Follows the same flow as reportUser: progress, then the asynchronous call, then on
        // success hideProgress followed by onUserRemoved with the same ids.
        showProgress();
        userApi.blockUser(authId).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void response) {
                hideProgress();
                onUserRemoved(authId, entityId);
            }
        });
    }

    protected void dislikeUser(final String authId, final String entityId) {
        // Follows the same flow as blockUser. A dislike also ends in onUserRemoved, which deletes
        // the conversation keyed by entityId.
        showProgress();
        userApi.dislikeUser(authId).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void response) {
                hideProgress();
                onUserRemoved(authId, entityId);
            }
        });
    }

    /**
     * Only status 3 starts a conversation with the user. The LikeEvent carries the raw status
     * either way.
     */
    protected void likeUser(final User user) {
        showProgress();
        userApi.likeUser(user.AuthID).enqueue(new ApiCallback<LikeResponse>() {
            @Override protected void onSuccess(LikeResponse response) {
                hideProgress();

                // The conversation call is made before the LikeEvent is posted.
                if (response.Like.Status == User.MATCH_STATUS_MATCHED) {
                    chatClient.startConversationWithUser(user);
                }

                LikeEvent likeEvent = new LikeEvent();
                likeEvent.authId = user.AuthID;
                likeEvent.status = response.Like.Status;
                // The event is posted for every successful response, whatever the status, so
                // subscribers decide what each status means.
                eventBus.post(likeEvent);
            }
        });
    }

    /**
     * Called after the dialog has dismissed itself. The base does nothing, so a subclass compares
     * requestCode to tell which dialog reported.
     */
    protected void onNegativeClick(int requestCode, Object data) {
        //override in fragment
    }

    protected void onPositiveClick(int requestCode, Object data) {
        //override in fragment
    }

    /**
     * Returning false keeps the input dialog open. The base accepts any text, including an empty
     * string, and lets the dialog close.
     */
    protected boolean onInputSubmitted(int requestCode, String input) {
        //override in fragment
        return true;
    }

    public boolean onBackPressed(){
        return false;
    }

    protected void showChoiceDialog(int title, int choices, int selected,
                                    ChoiceListener choiceListener) {
        // choices is a string-array resource id. All of its entries are passed on, and
        // showChoiceDialogItems drops the first one.
        String[] choiceArray = getContext().getResources().getStringArray(choices);
        showChoiceDialogItems(title, choiceArray, selected, choiceListener);
    }

    protected void showChoiceDialogItems(int title, String[] choices, int selected,
                                         final ChoiceListener choiceListener) {
        // the first entry is left out, so indices are shifted by one
        String[] truncatedChoices = Arrays.copyOfRange(choices, 1, choices.length);

        // Example: choices {"Any","Small","Large"} with selected 2 lists Small and Large, with
        // Large checked at index 1. Tapping Small (index 0) reports 1, which is its index in the
        // original array. A selected value of 0 gives -1, which checks no item. An empty array
        // makes copyOfRange throw, because the start index 1 is greater than the length 0.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setSingleChoiceItems(truncatedChoices, selected - 1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        choiceListener.onChoiceSelected(i + 1);
                    }
                })
                .create();

        showStyledDialog(dialog);
    }

    protected void onUserRemoved(final String authId, final String entityId){
        // Deletes the conversation keyed by entityId, not by authId. An override that skips super
        // leaves the conversation in place.
        chatClient.deleteConversationWithUser(entityId);
    }

    @SuppressLint("SetJavaScriptEnabled") protected void setupWebView(WebView webView, final View loadingView) {
        // Enables JavaScript and geolocation for the page. It also lays the page out with a wide
        // viewport in overview mode, so wide pages open zoomed out to fit.
        webView.setVisibility(View.VISIBLE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // loadingView may be null. It is hidden when the reported progress reaches 100.
                if (newProgress == 100 && loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                Context context = getContext();
                // A detached fragment has no context for a prompt, so the origin is denied at
                // once. Every branch answers the callback, and each passes false as the third
                // argument, so no decision is retained.
                if (context == null) {
                    callback.invoke(origin, false, false);
                    return;
                }

                // The prompt shows the app name and the requesting origin. OK grants access, while
                // Cancel, back or an outside touch denies it.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(getAppName(context))
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override public void onCancel(DialogInterface dialogInterface) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .create();

                showStyledDialog(dialog);
            }
        });
    }

    /**
     * Receives the index into the full choices array. The value is always at least 1, because the
     * first entry is never offered.
     */
    protected interface ChoiceListener {
        void onChoiceSelected(int choice);
    }

    /**
     * Posted by likeUser after each successful like; status is the raw value from the response.
     */
    public class LikeEvent {
        public String authId;
        public int status;
    }
}
