package app.listeners;

/**
 * Hilt base of the create-group screen.
 */
public abstract class HiltCreateNewGroupActivity extends ComponentActivityBase {
}
