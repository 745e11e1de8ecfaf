/*
 * Carries one page of groups, read from the "data" key, with paging counters.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class GroupSearchResponse(
    @SerializedName( "data") val data : List<Group>,
    val page : Int,
    val total : Int,
    val lastPage : Int
)
