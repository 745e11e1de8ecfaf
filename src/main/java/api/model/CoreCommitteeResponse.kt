package api.model

import v4.JsonKey

/**
 * One page of committees; page, total and lastPage are required and cannot be null.
 */
data class CoreCommitteeResponse(
    @JsonKey("data")
    val data: List<Committee>,

    val page: Int,

    val total: Int,

    val lastPage: Int
)
