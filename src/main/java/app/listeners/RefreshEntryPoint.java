/*
 * Hook whose refresh method AppSettingContextListener calls at most once per host.
 */
package app.listeners;

public interface RefreshEntryPoint {
    public void refresh();
}
