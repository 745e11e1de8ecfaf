/*
 * Interface declaring a single no-argument query method.
 */
package app.listeners;

public interface QueryEntryPoint {
    public void query();
}
