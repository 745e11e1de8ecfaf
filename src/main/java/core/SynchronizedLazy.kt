/*
 * Computes a value once, on first read, with double-checked locking on the instance itself; the
 * volatile storedValue lets later reads skip the lock.
 */
package core

import java.io.Serializable
import shared.UninitializedValue

/**
 * Thread-safe lazy value that runs [initializer] once, on first access.
 */
class SynchronizedLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer

    @Volatile
    private var storedValue: Any? = UninitializedValue

    private val lock = this

    /**
     * @return The lazily initialized value.
     */
    override val value: T
        get() {
            val v1 = storedValue
            if (v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }

            return synchronized(lock) {
                val v2 = storedValue
                if (v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST")
                    v2 as T
                } else {
                    // If the initializer throws, nothing is stored and the initializer is kept, so
                    // the next read retries.
                    val typedValue = initializer!!()
                    storedValue = typedValue
                    // Dropping the initializer releases whatever it captured.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun toString(): String {
        // Reads storedValue directly, so printing never triggers initialization.
        return if (storedValue !== UninitializedValue) "$value" else "Lazy value not initialized yet."
    }
}
