package api.model

import v4.JsonKey

/**
 * Paged group memberships read from the "data" key.
 */
data class HomeResponse(
    @JsonKey("data") val data : List<GroupMember>,
    val page : Int,
    val total : Int,
    val lastPage : Int
)
