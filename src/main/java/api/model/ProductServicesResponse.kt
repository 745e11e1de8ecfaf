/*
 * Holds one page of industries with its paging counters, of which only data can be read from
 * outside the class. equals, hashCode and toString cover all four fields.
 */
package api.model

class ProductServicesResponse {
    var data: List<Industry>? = null
        private set
    /**
     * lastPage, page and total have no accessor, so they count only toward equals, hashCode and
     * toString.
     */
    private var lastPage = 0
    private var page = 0
    private var total = 0

    override fun toString(): String {
        return "ProductServicesResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductServicesResponse) return false

        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        result = 31 * result + page
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }

}
