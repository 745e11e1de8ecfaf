/*
 * Single no-argument hook called at most once per host by AllDealContextListener.
 */
package app.listeners;

public interface AllDealEntryPoint {
    public void refreshDeals();
}
