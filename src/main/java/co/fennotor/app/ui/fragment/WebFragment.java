/*
 * Shows a page in a WebView, with its title and URL taken from the arguments. When the web view is
 * GONE after inflation, loadRunnable runs one second later: it configures the view through
 * setupWebView with the progress view and then loads the URL. Back presses move through the page
 * history before leaving the fragment.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import co.fennotor.app.R;

public class WebFragment extends BaseFragment {

    @Bind(R.id.web_title)
    TextView title;
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.web_progress)
    View progress;
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips loading if the view was unbound during the one-second delay.
            if (webView != null) {
                setupWebView(webView, progress);
                webView.loadUrl(getArguments().getString("url"));
            }
        }
    };

    public static WebFragment newInstance(String title, String url) {
        WebFragment fragment = new WebFragment();
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("url", url);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateView(R.layout.fragment_web, inflater, container);
        title.setText(getArguments().getString("title"));
        if (webView.getVisibility() == View.GONE) {
            new Handler().postDelayed(loadRunnable, 1000);
        }
        return v;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back while the page history allows going back; otherwise the base handling
        // applies.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }
}
