package app.listeners;

/**
 * Injector the component implements for the admin-section details screen.
 */
public interface AdminSectionDetailsActivity_GeneratedInjector {
    /**
     * Implemented by the component; the screen reaches it by casting the component to this type.
     */
    void injectAdminSectionDetailsActivity();
}
