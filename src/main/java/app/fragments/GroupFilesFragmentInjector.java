package app.fragments;

/**
 * Injector the component implements for GroupFilesFragment.
 */
public interface GroupFilesFragmentInjector {
    /**
     * Implemented by the component; the fragment reaches it by casting the component to this type.
     */
    void injectConditions();
}
