/*
 * Holds one CoroutineState in an immutable property.
 */
package app.coroutines

class StateHolder(val state: CoroutineState)
