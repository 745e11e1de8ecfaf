/*
 * Contract with one no-argument, no-result method, refresh(), for implementers to define.
 */
package app.fragments;

public interface Refreshable {
    void refresh();
}
