package app.listeners;

/**
 * Injector the component implements for the joining-request screen.
 */
public interface GroupJoiningRequestActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectGroupJoiningRequestActivity();
}
