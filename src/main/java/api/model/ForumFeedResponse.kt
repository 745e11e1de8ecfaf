/*
 * Holds one page of feed entries with its paging counters, and compares, hashes and prints all
 * four fields.
 */
package api.model

class ForumFeedResponse {
    /**
     * The list is mutable, so entries can be added or removed in place through data, although the
     * reference itself can be replaced only inside the class.
     */
    var data: MutableList<FeedEntry>? = null
        private set
    private var lastPage: Int = 0
    var page: Int? = null
    var total: Int = 0

    override fun toString(): String {
        return "ForumFeedResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForumFeedResponse) return false

        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        // A null page adds 0 here, so null and 0 give the same hash even though equals tells them
        // apart.
        result = 31 * result + (page?.hashCode() ?: 0)
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }
}
