package app.listeners;

/**
 * Hilt base of the add-intro screen.
 */
public abstract class AddIntroHiltActivity extends ComponentActivityBase {
}
