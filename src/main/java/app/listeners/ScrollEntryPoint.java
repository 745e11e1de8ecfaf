/*
 * Interface declaring a single no-argument scroll method.
 */
package app.listeners;

public interface ScrollEntryPoint {
    public void scroll();
}
