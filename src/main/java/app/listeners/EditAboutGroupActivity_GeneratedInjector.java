package app.listeners;

/**
 * Injector the component implements for the edit-about-group screen.
 */
public interface EditAboutGroupActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectEditAboutGroupActivity();
}
