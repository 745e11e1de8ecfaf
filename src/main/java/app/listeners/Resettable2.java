/*
 * Declares a single no-argument reset action for implementers to define.
 */
package app.listeners;

public interface Resettable2 {
    void reset();
}
