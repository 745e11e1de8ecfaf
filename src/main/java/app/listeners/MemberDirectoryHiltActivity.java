package app.listeners;

/**
 * Hilt base of the member directory screen.
 */
public abstract class MemberDirectoryHiltActivity extends ComponentActivityBase {
}
