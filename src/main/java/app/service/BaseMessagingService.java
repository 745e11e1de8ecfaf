package app.service;

import com.fendeno.app.notification.FCMMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of the messaging service: builds its service component lazily and injects the service
 * once, before the service starts.
 */
public abstract class BaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so a thread that reads a non-null reference also sees the fully built manager.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onCreate() {
        // The flag keeps a second onCreate on the same instance from injecting twice. Injection
        // runs before super.onCreate, so the service's fields are set before the messaging base
        // starts.
        if (!injected) {
            injected = true;
            ((FCMMessagingService_GeneratedInjector) generatedComponent()).injectFCMMessagingService((FCMMessagingService) this);
        }
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field builds the manager at most once.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
