package app.listeners;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base for the add-contact screen that lazily owns its component and injects once.
 */
public abstract class AddContactHiltActivity extends com.fendeno.app.activity.BaseActivity implements components.ComponentOwner {
    public volatile dagger.hilt.android.internal.managers.a_2 component;

    public final Object lock = new Object();

    public boolean injected = false;

    public AddContactHiltActivity() {
        // Registering in the constructor lets injection run before any context-dependent setup.
        addOnContextAvailableListener(new AddContactContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return factories.ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field plus the lock create the component at most
        // once.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return component.n();
    }
}
