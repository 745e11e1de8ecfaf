package app.listeners;

/**
 * Injector the component implements for the group menu screen.
 */
public interface GroupMenuActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectGroupMenuActivity();
}
