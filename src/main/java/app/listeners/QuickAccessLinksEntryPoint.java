/*
 * Hook whose showLinks method ViewQuickAccessLinksContextListener calls at most once per host.
 */
package app.listeners;

public interface QuickAccessLinksEntryPoint {
    public void showLinks();
}
