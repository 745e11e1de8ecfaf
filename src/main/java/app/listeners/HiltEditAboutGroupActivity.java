/*
 * Abstract base activity that hooks its subclass into Hilt dependency injection. The constructor
 * registers an EditAboutGroupContextListener, and the public injected flag starts false for that
 * listener to read. generatedComponent creates a single ActivityComponentManager on first use and
 * returns its component. getDefaultViewModelProviderFactory hands the inherited factory to Hilt's
 * activity factory.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;

import com.fendeno.app.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class HiltEditAboutGroupActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public HiltEditAboutGroupActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new EditAboutGroupContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field plus a second null check inside the
        // synchronized block keep concurrent first calls from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
