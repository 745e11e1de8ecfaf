package app.listeners;

/**
 * Injector the component implements for the add-offer screen.
 */
public interface AddYourOfferActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectAddYourOfferActivity();
}
