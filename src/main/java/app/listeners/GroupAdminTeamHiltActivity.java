package app.listeners;

/**
 * Hilt base of the group admin team screen.
 */
public abstract class GroupAdminTeamHiltActivity extends ComponentActivityBase {
}
