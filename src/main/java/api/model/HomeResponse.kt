/*
 * Holds one page of group members from the "data" key with paging counters.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class HomeResponse(
    @SerializedName("data") val data : List<GroupMember>,
    val page : Int,
    val total : Int,
    val lastPage : Int
)
