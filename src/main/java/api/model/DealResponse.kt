/*
 * Wraps one page of deals with its page number, total and last page.
 */
package api.model

data class DealResponse(
    val data : List<Deal>,
    val page : Int,
    val total : Int,
    val lastPage : Int
)
