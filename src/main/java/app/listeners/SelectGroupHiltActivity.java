package app.listeners;

/**
 * Hilt base of the group selection screen.
 */
public abstract class SelectGroupHiltActivity extends ComponentActivityBase {
}
