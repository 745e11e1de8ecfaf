package app.fragments;

/**
 * Injector the component implements for GroupForumFragment.
 */
public interface GroupForumFragmentInjector {
    /**
     * Implemented by the component; the fragment reaches it by casting the component to this type.
     */
    void injectImplicitOrganization();
}
