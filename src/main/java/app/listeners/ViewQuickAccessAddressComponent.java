package app.listeners;

/**
 * Injector the component implements for the quick-access address screen.
 */
public interface ViewQuickAccessAddressComponent {
    /**
     * Declared with no parameters; the screen is not passed in here.
     */
    void onEvent();
}
