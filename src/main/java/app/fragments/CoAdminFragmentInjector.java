package app.fragments;

/**
 * Injector the component implements for CoAdminFragment.
 */
public interface CoAdminFragmentInjector {
    /**
     * Implemented by the component; the fragment reaches it by casting the component to this type.
     */
    void injectProvider();
}
