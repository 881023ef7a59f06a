/*
 * Edits the user's search filters (age range and distance) with two selectors whose labels follow
 * every change. The selectors start from the current user's settings. When the fragment stops or a
 * tab change event arrives, differing values are sent to the server, and the user's settings are
 * updated only after success.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.ui.widget.AgeRangeSelector;
import co.fennotor.app.ui.widget.DistanceSelector;

public class FilterSettingsFragment extends BaseFragment
{
    @Bind(R.id.filter_age_text)
    TextView ageText;
    @Bind(R.id.filter_distance_text)
    TextView distanceText;
    @Bind(R.id.filter_age_range)
    AgeRangeSelector ageRange;
    @Bind(R.id.filter_distance)
    DistanceSelector distance;

    public static FilterSettingsFragment newInstance()
    {
        return new FilterSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.inflateView(R.layout.fragment_filter_settings, inflater, container);

        ageRange.setOnAgeChangedListener(new AgeRangeSelector.OnAgeChangeListener() {
            @Override
            public void onChanged() {
                updateAgeText();
            }
        });
        ageRange.setAges(UserData.CurrentUser.UserSettings.SearchMinAge, UserData.CurrentUser.UserSettings.SearchMaxAge);
        distance.setOnDistanceChangeListener(new DistanceSelector.OnDistanceChangeListener() {
            @Override
            public void onChanged() {
                updateDistanceText();
            }
        });
        distance.setValue(UserData.CurrentUser.UserSettings.SearchDistance);

        // Refreshes both labels once explicitly, so they are correct even if setAges or setValue
        // does not fire the listeners.
        updateAgeText();
        updateDistanceText();

        setupSettings();

        return v;
    }

    private void setupSettings()
    {
    }

    @Override
    public void onStop()
    {
        super.onStop();

        saveIfChanged();
    }

    /**
     * Saves on a tab change as well as on onStop; hasChanges keeps the second of two such calls
     * from sending again once the first has succeeded.
     */
    public void onEvent(TabsFragment.TabChangeEvent eventData)
    {
        saveIfChanged();
    }

    private void saveIfChanged()
    {
        if (hasChanges()) {
            pushSettings(UpdateProfileRequest.fromCurrentUser());
        }
    }

    /**
     * Compares against the stored settings, which change only in onSuccess, so after a failed
     * request the values still differ and the next save retries. Example: stored minimum 18 and
     * selector at 21 gives true.
     */
    private boolean hasChanges()
    {
        return UserData.CurrentUser.UserSettings.SearchMinAge != ageRange.getMinAge()
            || UserData.CurrentUser.UserSettings.SearchMaxAge != ageRange.getMaxAge()
            || UserData.CurrentUser.UserSettings.SearchDistance != distance.getValue();
    }

    private void pushSettings(UpdateProfileRequest request)
    {
        // Captured before the request so the success callback stores exactly the values that were
        // sent, even if the selectors move meanwhile.
        final int minAge = ageRange.getMinAge();
        final int maxAge = ageRange.getMaxAge();
        final int distanceValue = distance.getValue();

        // Edits go to the result of copy(), leaving the current user's settings to be written only
        // in onSuccess.
        request.UserSettings = request.UserSettings.copy();
        request.UserSettings.SearchMinAge = minAge;
        request.UserSettings.SearchMaxAge = maxAge;
        request.UserSettings.SearchDistance = distanceValue;

        userApi.updateProfile(request).enqueue(new ApiCallback<UpdateProfileResponse>() {
            @Override
            protected void onSuccess(UpdateProfileResponse response) {
                UserData.CurrentUser.UserSettings.SearchMinAge = minAge;
                UserData.CurrentUser.UserSettings.SearchMaxAge = maxAge;
                UserData.CurrentUser.UserSettings.SearchDistance = distanceValue;
            }
        });
    }

    private void updateAgeText()
    {
        ageText.setText(ageRange.getRangeText());
    }

    private void updateDistanceText()
    {
        distanceText.setText(distance.getValueText());
    }
}
