package app.listeners;

/**
 * Injector the component implements for the group search screen.
 */
public interface SearchGroupEntryPoint {
    /**
     * Declared with no parameters; the screen is not passed in here.
     */
    void attachView();
}
