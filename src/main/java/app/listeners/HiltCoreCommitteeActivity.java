package app.listeners;

/**
 * Hilt base of the core committee screen.
 */
public abstract class HiltCoreCommitteeActivity extends ComponentActivityBase {
}
