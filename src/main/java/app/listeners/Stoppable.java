/*
 * Declares a single no-argument stop action for implementers to define.
 */
package app.listeners;

public interface Stoppable {
    void stop();
}
