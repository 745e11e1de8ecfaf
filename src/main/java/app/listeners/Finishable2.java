/*
 * Declares a single no-argument finish action for implementers to define.
 */
package app.listeners;

public interface Finishable2 {
    void finish();
}
