package app.listeners;

/**
 * Injector the component implements for the industry filter screen.
 */
public interface IndustryDomainFilterEntryPoint {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void attachView();
}
