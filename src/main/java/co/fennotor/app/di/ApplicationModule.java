/*
 * Holds the one application instance and exposes it, and objects built around it, to the
 * dependency graph. The ApplicationModule_*Factory classes call these methods on every get().
 */
package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.ui.BadgeCounter;

import de.greenrobot.event.EventBus;

/**
 * Provides the application itself and the app-wide session, event bus and badge counter.
 */
public class ApplicationModule {
    private final FennotorApplication application;

    public ApplicationModule(FennotorApplication application) {
        this.application = application;
    }

    /**
     * Both this and application() return the same object, typed once as Context and once as
     * FennotorApplication.
     */
    Context context() {
        return application;
    }

    FennotorApplication application() {
        return application;
    }

    /**
     * Returns a fresh PreferenceStore on every call, built on whichever Context it is given.
     */
    PreferenceStore session(Context context) {
        return new PreferenceStore(context);
    }

    EventBus provideEventBus() {
        // The default bus: NotificationHandlerService and ApiCallback post on it without injection.
        return EventBus.getDefault();
    }

    BadgeCounter provideBadgeCounter(Context context, EventBus eventBus, FennotorApi api) {
        return new BadgeCounter(context, eventBus, api);
    }
}
