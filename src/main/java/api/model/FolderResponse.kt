/*
 * Holds one page of folders with its paging counters. data and lastPage can be read from outside
 * but set only inside the class, and all four fields take part in equals, hashCode and toString.
 */
package api.model

class FolderResponse {
    var data: List<Folder>? = null
        private set
    var lastPage: Int = 0
        private set
    /**
     * page and total have no accessor, so outside this class they show only through equals,
     * hashCode and toString.
     */
    private var page = 0
    private var total = 0

    override fun toString(): String {
        return "FolderResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderResponse) return false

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
