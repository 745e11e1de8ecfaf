/*
 * Abstract activity base that registers an AddContactContextListener at construction, routes
 * ViewModel creation through Hilt's activity factory wrapped around the superclass default, and
 * hands out its component from one lazily built ActivityComponentManager.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;

public abstract class AddContactHiltActivity extends com.fendeno.app.activity.BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * volatile so the unlocked null check in generatedComponent sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

    public final Object lock = new Object();

    public boolean injected = false;

    public AddContactHiltActivity() {
        addOnContextAvailableListener(new AddContactContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                // Rechecked inside the lock so racing callers create only one manager.
                if (component == null) {
                    component = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }
}
