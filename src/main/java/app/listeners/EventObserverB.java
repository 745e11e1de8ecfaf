/*
 * Interface with one parameterless void method, onEvent, for implementers to define.
 */
package app.listeners;

public interface EventObserverB {
    void onEvent();
}
