package app.listeners;

/**
 * Hilt base of the add-requirement screen.
 */
public abstract class HiltAddRequirementActivity extends ComponentActivityBase {
}
