package core

/**
 * Version information.
 */
object Version : Comparable<Version> {

    /**
     * Major version number.
     */
    val major: Int = 1

    /**
     * Minor version number.
     */
    val minor: Int = 6

    /**
     * Patch number.
     */
    val patch: Int = 21

    /**
     * Internal code to compare versions.
     */
    val code: Int = (major shl 16) + (minor shl 8) + patch

    /**
     * Each part takes its own byte of code, so minor and patch must stay under 256. For example,
     * 1.6.21 gives 65536 + 1536 + 21 = 67093, and the sign of the difference gives the order.
     */
    override fun compareTo(other: Version): Int {
        return code - other.code
    }

    override fun equals(other: Any?): Boolean {
        val otherVersion = other as? Version ?: return false
        return code == otherVersion.code
    }

    /**
     * Matches equals, which compares code alone.
     */
    override fun hashCode(): Int {
        return code
    }

    /**
     * @return version string.
     */
    override fun toString(): String = "$major.$minor.$patch"
}
