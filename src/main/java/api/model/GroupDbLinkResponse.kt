/*
 * Holds one page of Banner items with page, total and last page numbers, compared, hashed and
 * printed by all four fields.
 */
package api.model

class GroupDbLinkResponse{
    lateinit var data: List<Banner>
    var page: Int = 0
    var total: Int = 0
    var lastPage: Int = 0

    override fun toString(): String {
        return "GroupDbLinkResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupDbLinkResponse) return false
        // Lists compare element by element, so equality here also depends on how Banner implements
        // equals.
        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + page
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }

}
