package core

import java.io.Serializable

/**
 * A type representing the result of the operation which can succeed or fail.
 * [T] is the result type of the operation.
 */
class Outcome<out T> : Serializable {

    /**
     * An exception encapsulated in a [Failure].
     * @property exception The exception reported by the operation.
     */
    class Failure(
        val exception: Throwable
    ) : Serializable {

        override fun equals(other: Any?): Boolean {
            // Two failures are equal when their exceptions are equal. Throwable keeps identity
            // equality unless a subclass overrides it.
            if (other is Failure && exception == other.exception) {
                return true
            }

            return false
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString(): String = "Failure($exception)"
    }

    companion object {

        /**
         * Returns the exception of [value] if it is a [Failure], otherwise null.
         * @param value A value that may be a [Failure].
         */
        fun exceptionOrNull(value: Any?): Throwable? {
            // Any value that is not a Failure, including null, gives null.
            return when (value) {
                is Failure -> value.exception
                else -> null
            }
        }
    }
}
