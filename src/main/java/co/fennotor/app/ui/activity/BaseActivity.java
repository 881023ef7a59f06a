/*
 * A base for the app's activities that ties shared behavior to an EventBus. Each activity is
 * registered while it is started. It finishes with result 201 on a FinishEvent and shows a toast
 * for an ApiCallback.ErrorEvent. It also turns a successful result for request 52 into a
 * LocationFragment.LocationSettingsEvent. It exposes the app's dependency component and static
 * keyboard helpers.
 */
package co.fennotor.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.ui.fragment.LocationFragment;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Must be non-null by onStart, because onStart and onStop call it directly.
     */
    EventBus eventBus;
    PreferenceStore userSession;

    @Bind(R.id.toolbar) Toolbar toolbar;

    /**
     * Subclasses call this to bind views. The toolbar is optional, so setSupportActionBar runs only when
     * the layout has one.
     */
    protected void bindViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);


        // Setup toolbar
        if (toolbar != null) {
            // Set toolbar
            setSupportActionBar(toolbar);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with eventBus.unregister in onStop, and both are passed this activity.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 52 with RESULT_OK becomes an event. Every other result, including a
        // cancelled request 52, goes to the superclass.
        if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
            eventBus.post(new LocationFragment.LocationSettingsEvent());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Throws ClassCastException if the application is not a FennotorApplication.
     */
    protected AppComponent getAppComponent() {
        return ((FennotorApplication) getApplication()).getAppComponent();
    }



    public static class FinishEvent {}

    /**
     * Received only while the activity is started, because registration lasts from onStart to
     * onStop. Result 201 is set before finishing, so the caller sees it.
     */
    public void onEvent(FinishEvent event) {
        setResult(201);
        finish();
    }

    public static class ReloadEvent {}

    public void onEvent(ApiCallback.ErrorEvent event) {
        Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
    }


    public static void hideKeyboard(View view) {
        // A null view does nothing, which also covers hideKeyboardFor when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFor(Activity activity) {
        hideKeyboard(activity.getCurrentFocus());
    }

    public void dismissKeyboard() {
        hideKeyboardFor(this);
    }
}
