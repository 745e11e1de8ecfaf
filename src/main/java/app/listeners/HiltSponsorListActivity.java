package app.listeners;

/**
 * Hilt base of the sponsor list screen.
 */
public abstract class HiltSponsorListActivity extends ComponentActivityBase {
}
