package api.model

/**
 * Unlike the other paged responses, page may be null, and page and total can be reassigned after
 * creation.
 */
data class GroupFeedsResponse(
    val data: MutableList<Feed>,
    var page: Int?,
    var total: Int,
    val lastPage: Int
) {
    /** The paging cursor, item count and items under the names the search callbacks use. */
    var pageToken: Int?
        get() = page
        set(value) { page = value }
    var count: Int
        get() = total
        set(value) { total = value }
    var cursor: Int?
        get() = page
        set(value) { page = value }
    val items: MutableList<Feed>
        get() = data
}
