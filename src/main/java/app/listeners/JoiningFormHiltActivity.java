package app.listeners;

/**
 * Hilt base of the joining-form screen; injects once when the context is first available.
 */
public abstract class JoiningFormHiltActivity extends ComponentActivityBase {
    /**
     * Registered in the constructor, before any context exists, so the first availability reaches
     * the listener.
     */
    public JoiningFormHiltActivity() {
        addOnContextAvailableListener(new JoiningFormContextListener(this));
    }
}
