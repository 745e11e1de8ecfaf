package api.model

import v4.JsonKey

/**
 * groupSize is a String, not a number, so any numeric use must parse it.
 */
data class GroupInquiry(
    val groupType: String,
    @JsonKey("_id")
    val id: String,
    val groupName: String,
    val groupSize: String,
    val userName:String,
    val phoneNumber: String,
    val createTime: String,
    val updateTime: String
)
