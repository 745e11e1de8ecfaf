/*
 * Holds three optional counts for addresses, contacts and links, each null until set, compared and
 * hashed by value.
 */
package api.model

class QuickAccessCount {
    var address: Int?=null
    var contact: Int?=null
    var links: Int?=null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickAccessCount) return false

        if (address != other.address) return false
        if (contact != other.contact) return false
        if (links != other.links) return false

        return true
    }

    override fun hashCode(): Int {
        // A null count adds 0 to the hash, the same as a count of 0, while equals still tells null
        // and 0 apart.
        var result = address?.hashCode() ?: 0
        result = 31 * result + (contact?.hashCode() ?: 0)
        result = 31 * result + (links?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QuickAccessCount(address=$address, contact=$contact, links=$links)"
    }
}
