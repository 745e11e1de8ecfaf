package app.listeners;

/**
 * Injector the component implements for the admin member-selection screen.
 */
public interface GroupAdminMemberEntryPoint {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void onEvent();
}
