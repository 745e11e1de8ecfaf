package api.model

import v4.JsonKey

/**
 * Paged group search; the list comes from the "data" key.
 */
data class GroupSearchResponse(
    @JsonKey( "data") val data : List<Group>,
    val page : Int,
    val total : Int,
    val lastPage : Int
)
