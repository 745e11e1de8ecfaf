package app.listeners;

/**
 * Injector the component implements for the about-group screen.
 */
public interface AboutGroupActivity_GeneratedInjector {
    /**
     * Implemented by the component; the listener reaches it by casting the component to this type.
     */
    void injectAboutGroupActivity();
}
