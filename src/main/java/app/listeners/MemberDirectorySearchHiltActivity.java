package app.listeners;

/**
 * Hilt base of the member directory search screen.
 */
public abstract class MemberDirectorySearchHiltActivity extends ComponentActivityBase {
}
