package app.listeners;

/**
 * Hilt base of the write-post screen; injects once when the context is first available.
 */
public abstract class WritePostHiltActivity extends ComponentActivityBase {
    public WritePostHiltActivity() {
        // Registered in the constructor so the first available context triggers injection.
        addOnContextAvailableListener(new WritePostContextListener(this));
    }
}
