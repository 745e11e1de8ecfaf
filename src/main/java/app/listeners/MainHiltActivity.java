package app.listeners;

import com.fendeno.app.activity.MainActivity;

/**
 * Hilt base of MainActivity; once the context is first available it hands the activity to its
 * entry point, which assigns the shared API client.
 */
public abstract class MainHiltActivity extends ComponentActivityBase {
    /**
     * Registered in the constructor so injection happens as soon as the first context is
     * available.
     */
    public MainHiltActivity() {
        addOnContextAvailableListener(context -> {
            // The injected flag keeps this to one run even if the context becomes available again.
            if (!injected) {
                injected = true;
                ((MainEntryPoint) generatedComponent()).injectMainActivity((MainActivity) this);
            }
        });
    }
}
