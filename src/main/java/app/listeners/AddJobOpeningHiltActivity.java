package app.listeners;

/**
 * Hilt base of the add-job-opening screen.
 */
public abstract class AddJobOpeningHiltActivity extends ComponentActivityBase {
}
