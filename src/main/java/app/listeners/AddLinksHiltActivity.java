package app.listeners;

/**
 * Hilt base of the add-links screen.
 */
public abstract class AddLinksHiltActivity extends ComponentActivityBase {
}
