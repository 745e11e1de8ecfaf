package app.listeners;

/**
 * Injector the component implements for the assign-role screen.
 */
public interface GroupTeamAssignRoleEntryPoint {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void attachView();
}
