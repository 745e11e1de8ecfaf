package app.listeners;

/**
 * Injector the component implements for the add-and-invite-member screen.
 */
public interface AddAndInviteMemberActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectAddAndInviteMemberActivity();
}
