package app.listeners;

/**
 * Injector the component implements for the add-address screen.
 */
public interface AddAddressActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectAddAddressActivity();
}
