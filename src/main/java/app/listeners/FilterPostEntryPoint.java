package app.listeners;

/**
 * Injector the component implements for the filter-post screen.
 */
public interface FilterPostEntryPoint {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void onResume();
}
