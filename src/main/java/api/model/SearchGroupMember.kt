/*
 * Pairs an image id with a member name as an immutable value, equal and hashed by both fields.
 */
package api.model

class SearchGroupMember(val imageId: Int, val name: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchGroupMember) return false

        if (imageId != other.imageId) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash works out to 31 * imageId + name.hashCode().
        var result = imageId
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchGroupMember(imageId=$imageId, name=$name)"
    }

}
