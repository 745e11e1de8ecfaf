/*
 * Holds one group inquiry's details, all as strings, including size and times. Gson fills id from
 * the JSON "_id" key, because that key differs from the Kotlin name.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class GroupInquiry(
    val groupType: String,
    @SerializedName("_id")
    val id: String,
    val groupName: String,
    val groupSize: String,
    val userName:String,
    val phoneNumber: String,
    val createTime: String,
    val updateTime: String
)
