package app.listeners;

/**
 * Injector the component implements for the add-high-school screen.
 */
public interface AddHighSchoolEntryPoint {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void loading();
}
