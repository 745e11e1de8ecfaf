package app.listeners;

/**
 * Injector the component implements for the add-contact screen.
 */
public interface AddContactEntryPoint {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void initialize();
}
