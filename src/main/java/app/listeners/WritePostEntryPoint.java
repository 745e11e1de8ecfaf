/*
 * Hook whose publish method WritePostContextListener calls at most once per host.
 */
package app.listeners;

public interface WritePostEntryPoint {
    public void publish();
}
