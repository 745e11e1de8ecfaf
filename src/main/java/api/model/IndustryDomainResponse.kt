/*
 * Holds one page of approval items with paging counters. data and lastPage can be read from
 * outside but set only inside the class, and all four fields take part in equals, hashCode and
 * toString.
 */
package api.model

class IndustryDomainResponse {
    var data: List<ApprovalItem>? = null
        private set
    var lastPage: Int = 0
        private set
    private var page = 0
    private var total = 0

    override fun toString(): String {
        return "IndustryDomainResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndustryDomainResponse) return false

        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    /**
     * Folds the fields with factor 31 and treats a null list as 0. For data null, page 2, total 0
     * and lastPage 5 the steps give 2, then 62, then 1927.
     */
    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        result = 31 * result + page
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }

}
