package app.listeners;

/**
 * Hilt base of the admin post screen.
 */
public abstract class HiltCreateAdminPostActivity extends ComponentActivityBase {
}
