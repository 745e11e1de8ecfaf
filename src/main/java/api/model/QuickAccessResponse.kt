/*
 * Holds one page of ContactDetails items with paging counters, where only page may be null, and
 * compares, hashes and prints by all four fields.
 */
package api.model

class QuickAccessResponse {
    lateinit var data: List<ContactDetails>
    var page: Int? = null
    var total: Int = 0
    var lastPage: Int = 0

    override fun toString(): String {
        return "QuickAccessResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickAccessResponse) return false

        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // A null page adds 0, the same as page 0, so both give equal hashes even though equals
        // separates them.
        result = 31 * result + (page?.hashCode() ?: 0)
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }
}
