package app.listeners;

/**
 * Hilt base of the joining-answer screen.
 */
public abstract class HiltGroupJoiningAnswerActivity extends ComponentActivityBase {
}
