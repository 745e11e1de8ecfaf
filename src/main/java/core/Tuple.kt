/*
 * Holds two values compared field by field with ==, so a null field equals only null.
 */
package core

import java.io.Serializable

/**
 * Represents a pair of values.
 * @property first The first value.
 * @property second The second value.
 */
class Tuple<A, B> (
    val first: A,
    val second: B
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Any Tuple can match, whatever its type arguments, since they are erased.
        if (other !is Tuple<*, *>) {
            return false
        }

        if (first != other.first) {
            return false
        }

        if (second != other.second) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val firstCode = first?.hashCode() ?: 0
        val secondCode = second?.hashCode() ?: 0
        // Nulls count as 0; for example, hash codes 1 and 2 give 31 * 1 + 2 = 33.
        return 31 * firstCode + secondCode
    }

    override fun toString(): String {
        return "($first, $second)"
    }
}
