package app.listeners;

/**
 * Hilt base of the section selection screen.
 */
public abstract class HiltBaseActivity extends ComponentActivityBase {
}
