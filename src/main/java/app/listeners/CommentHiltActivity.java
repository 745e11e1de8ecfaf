package app.listeners;

/**
 * Hilt base of the comments screen.
 */
public abstract class CommentHiltActivity extends ComponentActivityBase {
}
