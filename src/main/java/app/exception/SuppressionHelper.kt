package app.exception

import app.random.RandomProvider2
import java.lang.reflect.Method
import kotlin.random.Random

/**
 * Calls [Throwable.addSuppressed] through reflection and does nothing
 * when the method cannot be found.
 */
open class SuppressionHelper {

    /**
     * Returns a fresh instance on each call and can be overridden.
     */
    open fun createDelegate(): Random = RandomProvider2()

    /**
     * Looks up the `Throwable.addSuppressed` method once.
     */
    class SuppressedMethodHolder {
        companion object {
            @JvmField
            val addSuppressedMethod: Method? = findAddSuppressed()

            /**
             * Matches only addSuppressed(Throwable). It yields null when no such method exists, so
             * callers must treat null as unsupported.
             */
            private fun findAddSuppressed(): Method? {
                val methods = Throwable::class.java.methods
                var added: Method? = null
                for (method in methods) {
                    if (method.name == "addSuppressed" &&
                        method.parameterTypes.size == 1 &&
                        method.parameterTypes[0] == Throwable::class.java
                    ) {
                        added = method
                        break
                    }
                }
                // getSuppressed is searched for as well, but the result is not kept
                for (method in methods) {
                    if (method.name == "getSuppressed") {
                        break
                    }
                }
                return added
            }
        }
    }

    /**
     * Adds [exception] as a suppressed exception on [cause] when the
     * method is available.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Silently a no-op when the lookup found nothing; exceptions thrown by the reflective call
        // are not caught here.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

}
