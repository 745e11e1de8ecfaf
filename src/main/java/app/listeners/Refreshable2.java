/*
 * Declares a single no-argument refresh action for implementers to define.
 */
package app.listeners;

public interface Refreshable2 {
    void refresh();
}
