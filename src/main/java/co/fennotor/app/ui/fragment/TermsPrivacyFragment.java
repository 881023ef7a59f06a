/*
 * Shows the terms-and-privacy screen and turns its two taps into events on the event bus.
 * clickPrivacy posts a PrivacyEvent and clickTerms posts a TermsEvent. Subscribers to those events
 * decide what each tap opens.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import co.fennotor.app.R;

public class TermsPrivacyFragment extends BaseFragment {

    public static TermsPrivacyFragment newInstance() {
        return new TermsPrivacyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the click handlers post through the injected
        // eventBus.
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(R.layout.fragment_terms_privacy, inflater, container);
    }

    @OnClick(R.id.terms_privacy)
    public void clickPrivacy() {
        eventBus.post(new PrivacyEvent());
    }

    @OnClick(R.id.terms_terms)
    public void clickTerms() {
        eventBus.post(new TermsEvent());
    }

    /**
     * Both events carry no data; the event type alone tells a subscriber which link was tapped.
     */
    public class PrivacyEvent { }

    public class TermsEvent { }
}
