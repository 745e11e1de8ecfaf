/*
 * Holds one page of event interactions with page, total and last-page counters.
 */
package api.model

data class AllLikesResponse(
    val data : MutableList<EventInteraction>,
    val page : Int,
    val total : Int,
    val lastPage : Int
)
