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
)
