package app.listeners;

/**
 * Injector the component implements for the new-group info screen.
 */
public interface CreateNewGroupInfoActivity_GeneratedInjector {
    void injectCreateNewGroupInfoActivity();
}
