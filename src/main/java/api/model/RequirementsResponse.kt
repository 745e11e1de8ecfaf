/*
 * Holds one page of FeedPost items in a mutable list with a nullable page number, total and last
 * page, compared, hashed and printed by all four fields.
 */
package api.model

class RequirementsResponse {
    /**
     * Mutable, so adding or removing posts changes this object's hash and equality.
     */
    lateinit var data: MutableList<FeedPost>
    var page: Int?=null
    var total: Int = 0
    var lastPage: Int = 0

    override fun toString(): String {
        return "RequirementsResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequirementsResponse) return false

        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // A null page hashes as 0, the same as page 0.
        result = 31 * result + (page?.hashCode() ?: 0)
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }
}
