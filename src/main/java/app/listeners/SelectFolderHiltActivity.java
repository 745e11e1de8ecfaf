package app.listeners;

/**
 * Hilt base of the folder selection screen.
 */
public abstract class SelectFolderHiltActivity extends ComponentActivityBase {
}
