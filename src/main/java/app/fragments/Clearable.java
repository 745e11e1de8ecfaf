/*
 * Contract with one no-argument, no-result method, clear(), for implementers to define.
 */
package app.fragments;

public interface Clearable {
    void clear();
}
