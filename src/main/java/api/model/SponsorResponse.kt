/*
 * Holds one page of SponsorData items with page, total and lastPage counters.
 */
package api.model

data class SponsorResponse(
    val data: List<SponsorData>,
    val page: Int,
    val total: Int,
    val lastPage: Int
)
