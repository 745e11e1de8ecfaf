package app.listeners;

/**
 * Injector the component implements for the add-work-details screen.
 */
public interface AddWorkDetailsActivity_GeneratedInjector {
    /**
     * Implemented by the component; the listener reaches it by casting the component to this type.
     */
    void injectAddWorkDetailsActivity();
}
