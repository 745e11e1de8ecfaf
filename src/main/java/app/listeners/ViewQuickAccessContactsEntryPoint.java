package app.listeners;

/**
 * Injector the component implements for the quick-access contacts screen.
 */
public interface ViewQuickAccessContactsEntryPoint {
    /**
     * Declared with no parameters; the contacts screen is not passed in.
     */
    void finish();
}
