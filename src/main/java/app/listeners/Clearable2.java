/*
 * Declares a single no-argument clear action for implementers to define.
 */
package app.listeners;

public interface Clearable2 {
    void clear();
}
