/*
 * Holds one page of Committee items with page, total and lastPage counters; Gson reads the list
 * from the JSON "data" key.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class CoreCommitteeResponse(
    @SerializedName("data")
    val data: List<Committee>,

    val page: Int,

    val total: Int,

    val lastPage: Int
)
