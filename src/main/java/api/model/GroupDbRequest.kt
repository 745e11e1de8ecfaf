/*
 * Carries paging, folder, status, search and sort options for a group file query; limit and s are
 * set after construction, and equality and hashing cover all six values.
 */
package api.model

/**
 * The defaults give page 0, no folder or status filter and sort "DESC".
 */
class GroupDbRequest(var page: Int = 0, var folderId: String? = null, var fileStatus: String? = null, var sort : String="DESC") {
    var limit: Int = 10
    var s: String? = null

    override fun toString(): String {
        return "GroupDbRequest(page=$page, folderId=$folderId, fileStatus=$fileStatus, s=$s, sort=$sort, limit=$limit)"
    }

    override fun hashCode(): Int {
        var result = page
        // Null optional fields contribute 0 to the hash, matching equals, which treats two nulls
        // as equal.
        result = 31 * result + (folderId?.hashCode() ?: 0)
        result = 31 * result + (fileStatus?.hashCode() ?: 0)
        result = 31 * result + (s?.hashCode() ?: 0)
        result = 31 * result + sort.hashCode()
        result = 31 * result + limit
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupDbRequest) return false

        if (page != other.page) return false
        if (folderId != other.folderId) return false
        if (fileStatus != other.fileStatus) return false
        if (s != other.s) return false
        if (sort != other.sort) return false
        if (limit != other.limit) return false

        return true
    }


}
