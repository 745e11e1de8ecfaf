/*
 * Interface declaring a single no-argument update method.
 */
package app.listeners;

public interface ListEntryPoint {
    public void update();
}
