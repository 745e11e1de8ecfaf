/*
 * Carries one comment as four read-only values, with equality, hashing and printing all built from
 * the same four fields.
 */
package api.model

class Comment(val name: String, val Description: String, val imageID: Int, val time: String) {
    override fun hashCode(): Int {
        // Starting from imageID, each string hash is folded in as 31 * result + hash, so equal
        // comments always hash alike.
        var result = imageID
        result = 31 * result + name.hashCode()
        result = 31 * result + Description.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Comment) return false

        if (imageID != other.imageID) return false
        if (name != other.name) return false
        if (Description != other.Description) return false
        if (time != other.time) return false

        return true
    }

    override fun toString(): String {
        return "Comment(imageID=$imageID, name=$name, Description=$Description, time=$time)"
    }


}
