/*
 * Carries the message from a logout reply. Equality, hashing and the text form all rest on that
 * single nullable string, and a null message hashes as 0.
 */
package api.model

class LogOutResponse {
    var message: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogOutResponse) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "LogOut(message=$message)"
    }

}
