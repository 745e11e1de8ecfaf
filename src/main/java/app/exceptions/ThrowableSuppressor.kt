/*
 * Subclasses may extend it, but final keeps them from changing how exception is attached to cause.
 */
package app.exceptions

import app.exception.SuppressionHelper

/**
 * Adds suppressed exceptions through Throwable.addSuppressed.
 */
open class ThrowableSuppressor : SuppressionHelper() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
