package app.listeners;

/**
 * Injector the component implements for the joining-form screen.
 */
public interface JoiningFormEntryPoint {
    /**
     * Declared with no parameters, so the screen itself is not passed in here.
     */
    void joiningForm();
}
