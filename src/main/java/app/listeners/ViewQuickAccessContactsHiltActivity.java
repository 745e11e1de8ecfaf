/*
 * Abstract activity base that registers ViewQuickAccessContactsContextListener in its constructor,
 * returns Hilt's activity ViewModel factory wrapping the inherited default, and lazily builds its
 * single ActivityComponentManager for generatedComponent.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;

public abstract class ViewQuickAccessContactsHiltActivity extends com.fendeno.app.activity.BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * volatile so the lock-free first read cannot observe a partly constructed manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

    public final Object lock = new Object();

    /**
     * The listener sets this before its first component call; later callbacks see it and return.
     */
    public boolean injected = false;

    public ViewQuickAccessContactsHiltActivity() {
        addOnContextAvailableListener(new ViewQuickAccessContactsContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }
}
