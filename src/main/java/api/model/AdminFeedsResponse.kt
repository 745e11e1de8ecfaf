/*
 * Holds one page of feed items with paging counters; page may be null.
 */
package api.model

data class AdminFeedsResponse(
    val data : MutableList<FeedItem>,
    var page: Int?,
    var total: Int,
    val lastPage: Int
)
