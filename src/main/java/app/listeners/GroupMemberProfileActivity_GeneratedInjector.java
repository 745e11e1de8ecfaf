package app.listeners;

/**
 * Injector the component implements for the member profile screen.
 */
public interface GroupMemberProfileActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectGroupMemberProfileActivity();
}
