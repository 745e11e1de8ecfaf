package app.listeners;

/**
 * Injector the component implements for the deal details screen.
 */
public interface DealDetailsActivity_GeneratedInjector {
    void injectDealDetailsActivity();
}
