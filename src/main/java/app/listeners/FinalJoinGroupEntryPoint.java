package app.listeners;

/**
 * Injector the component implements for the final join-group screen.
 */
public interface FinalJoinGroupEntryPoint {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void attachView();
}
