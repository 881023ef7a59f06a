/*
 * Connects the user's Instagram account through an OAuth token flow in a full-screen WebView. The
 * page loads the authorize URL; when it redirects to the app's fennotor scheme, the access token
 * is taken from the URL fragment and used to fetch the Instagram user. That user is stored on the
 * current user and its settings, and the profile is saved to the server. Once saved, the fragment
 * pops itself off the back stack and posts InstagramConnectedEvent.
 */
package co.fennotor.app.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserInstagram;
import co.fennotor.app.model.instagram.GetUserResponse;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.InstagramApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class ConnectInstagramFragment extends BaseFragment
{
    @Bind(R.id.web_view)   WebView web;

    private static Pattern redirectPattern = Pattern.compile("fennotor:\\/\\/oauth_redirect#access_token=([^&]*)");

    @Inject
    InstagramApi instagramApi;

    public static ConnectInstagramFragment newInstance()
    {
        Bundle args = new Bundle();
        ConnectInstagramFragment fragment = new ConnectInstagramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // inflate view
        View view = super.inflateView(R.layout.fragment_web_fullscreen, inflater, container);

        // setup web view
        setupWebView(web, null);

        // handle web view redirect
        web.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true for a matched redirect stops the WebView from loading it; other
                // URLs get the default answer.
                boolean result = true;
                Matcher m = redirectPattern.matcher(url);
                if (m.matches()) {
                    String accessToken = m.toMatchResult().group(1);
                    fetchUser(accessToken);
                }
                else
                    result = super.shouldOverrideUrlLoading(view, url);

                return result;
            }
        });

        // build URL
        String redirectUri = Uri.encode("fennotor://oauth_redirect");
        // The base URL can be replaced by the fennotor.instagram.url system property and must end
        // with a slash, since oauth/authorize is appended directly; the redirect URI is encoded to
        // fit inside the query string.
        String url = String.format("%soauth/authorize/?client_id=%s&redirect_uri=%s&response_type=token",
                System.getProperty("fennotor.instagram.url", "https://api.instagram.com/"), "YOUR_INSTAGRAM_CLIENT_ID", redirectUri);

        // load web view
        web.loadUrl(url);

        // return view
        return view;
    }

    private void fetchUser(final String accessToken) {
        // Progress stays shown until finishConnect; only the success path is handled here.
        showProgress();
        instagramApi.getUser(accessToken).enqueue(new ApiCallback<GetUserResponse>() {
            @Override protected void onSuccess(GetUserResponse response) {
                saveInstagramUser(accessToken, response);
            }
        });
    }

    private void saveInstagramUser(String accessToken, GetUserResponse response) {
        // Without user data the fragment just closes and the current user is left unchanged.
        if (response == null || response.Data == null) {
            getFragmentManager().popBackStack();
            return;
        }

        // format instagram model
        UserData.CurrentUser.Instagram = UserData.CurrentUser.UserSettings.Instagram = UserInstagram.format(accessToken, response);

        // save settings on server
        userApi.updateProfile(UpdateProfileRequest.fromCurrentUser())
                .enqueue(new ApiCallback<UpdateProfileResponse>() {
                     @Override protected void onSuccess(UpdateProfileResponse response) {
                         finishConnect();
                     }
                });
    }

    private void finishConnect()
    {
        // finish fragment
        hideProgress();
        // popBackStackImmediate removes this fragment at once, before the event is posted.
        getFragmentManager().popBackStackImmediate();

        // broadcast
        eventBus.post(new InstagramConnectedEvent());
    }

    /**
     * Carries no data; it only signals that the connected account was saved.
     */
    public class InstagramConnectedEvent
    {
    }
}
