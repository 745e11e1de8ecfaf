package app.listeners;

/**
 * Hilt base of the industry search screen; injects once when the context is first available.
 */
public abstract class SearchIndustryDomainHiltActivity extends ComponentActivityBase {
    public SearchIndustryDomainHiltActivity() {
        // Registered in the constructor so the first available context triggers injection.
        addOnContextAvailableListener(new SearchIndustryDomainContextListener(this));
    }
}
