package app.listeners;

import androidx.lifecycle.ViewModelProvider;

import com.fendeno.app.activity.BaseActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Base for AdminSectionDetailsActivity; it creates the component manager lazily and injects once
 * on context availability.
 */
public abstract class BaseAdminSectionDetailsActivity extends BaseActivity implements u7.b_2 {
    public volatile a_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public BaseAdminSectionDetailsActivity() {
        this.componentLock = new Object();
        this.injected = false;
        this.innerInit();
    }

    private void innerInit() {
        // This must be registered in the constructor, so it is in place before the first context
        // arrives.
        this.addOnContextAvailableListener(new AdminSectionDetailsContextListener(this));
    }

    @Override
    public final Object n() {
        // Double-checked locking; volatile makes sure other threads see the fully built manager,
        // so only one is ever created.
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized(lock) {
                if (this.componentManager == null) {
                    this.componentManager = new a_2(this);
                }
            }
        }

        return this.componentManager.n();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return s7.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
