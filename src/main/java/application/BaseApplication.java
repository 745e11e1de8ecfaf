package application;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.context.ContextHolder;
import app.di.ApplicationComponentBase;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt base of the application: holds the manager of the app-wide component, which the activity,
 * fragment and service managers reach through the application, and injects the application once.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    public boolean injected = false;

    /**
     * Built with the application object, so the manager exists before onCreate and
     * generatedComponent can be reached as soon as the application is.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ContextHolder(this));

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injects at most once per instance, and before super.onCreate, so injected fields are
        // ready for the rest of start-up.
        if (!injected) {
            injected = true;
            ((ApplicationComponentBase) generatedComponent()).injectApplication();
        }
        super.onCreate();
    }
}
