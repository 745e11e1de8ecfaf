/*
 * Interface declaring a single no-argument search method.
 */
package app.listeners;

public interface SearchEntryPoint {
    public void search();
}
