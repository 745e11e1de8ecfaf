/*
 * Contract with one no-argument, no-result method, load(), for implementers to define.
 */
package app.fragments;

public interface Loadable {
    void load();
}
