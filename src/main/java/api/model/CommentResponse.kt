/*
 * Wraps one page of Activity2 items with the page number, total and last page, and compares,
 * hashes and prints by all four fields.
 */
package api.model

class CommentResponse {
    /**
     * Must be set before equals, hashCode or toString run, since reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var data: List<Activity2>
    var page: Int = 0
    var total: Int = 0
    var lastPage: Int = 0

    override fun toString(): String {
        return "CommentResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentResponse) return false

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
