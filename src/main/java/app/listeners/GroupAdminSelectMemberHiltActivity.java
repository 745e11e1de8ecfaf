package app.listeners;

/**
 * Hilt base of the admin member-selection screen; injects once when the context is first available.
 */
public abstract class GroupAdminSelectMemberHiltActivity extends ComponentActivityBase {
    public GroupAdminSelectMemberHiltActivity() {
        // Registered in the constructor, so injection is done before onCreate's body runs.
        addOnContextAvailableListener(new GroupAdminSelectMemberContextListener(this));
    }
}
