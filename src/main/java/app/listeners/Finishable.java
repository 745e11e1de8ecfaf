package app.listeners;

/**
 * Injector the component implements for the group settings screen.
 */
public interface Finishable {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void finish();
}
