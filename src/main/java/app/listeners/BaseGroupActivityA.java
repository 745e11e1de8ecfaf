/*
 * Abstract activity base for Hilt wiring. The constructor registers an AboutGroupContextListener
 * for this activity. generatedComponent lazily creates one ActivityComponentManager under
 * componentLock and delegates to it, and getDefaultViewModelProviderFactory wraps the superclass
 * factory with Hilt's activity factory. The injected field starts false.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;

import com.fendeno.app.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class BaseGroupActivityA extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public BaseGroupActivityA() {
        this.componentLock = new Object();
        this.injected = false;
        this.innerInit();
    }

    private void innerInit() {
        // Registered during construction, before onCreate makes the context available to
        // listeners.
        this.addOnContextAvailableListener(new AboutGroupContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field: the unlocked check is the fast path, and the
        // locked recheck stops racing threads creating two managers.
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized(lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
