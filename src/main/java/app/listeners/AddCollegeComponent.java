package app.listeners;

/**
 * Injector the component implements for the add-college screen.
 */
public interface AddCollegeComponent {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void onEvent();
}
