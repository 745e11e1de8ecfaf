package app.listeners;

/**
 * Hilt base of the sponsor details screen.
 */
public abstract class HiltSponsorDetailActivity extends ComponentActivityBase {
}
