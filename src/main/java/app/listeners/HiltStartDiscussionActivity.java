package app.listeners;

/**
 * Hilt base of the start-discussion screen.
 */
public abstract class HiltStartDiscussionActivity extends ComponentActivityBase {
}
