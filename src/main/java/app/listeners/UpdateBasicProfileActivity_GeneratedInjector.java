package app.listeners;

/**
 * Injector the component implements for the basic-profile screen.
 */
public interface UpdateBasicProfileActivity_GeneratedInjector {
    /**
     * Takes no argument, so the basic-profile screen is not handed over.
     */
    void injectUpdateBasicProfileActivity();
}
