/*
 * Describes the signed-in user's standing in one group, with flags stored as Int, role and status
 * strings, answers, highlight cards, form data and notification settings.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Serializable, so every nested type it holds must be too for Java serialization to succeed.
 */
data class UserStatusInGroup(
    val isPreference: Int,
    val introScreen: Int,
    val selfIntroOption: Int,
    val isWhatsappVisible: Int,
    val isMobileVisible: Int,
    val isEmailVisible: Int,
    val isUnread: Int,
    val userStatus: String,
    val role: String,
    @SerializedName("_id") val id: String,
    val group: String,
    val user: String,
    val groupQA: List<GroupQa>,
    var feedHighLight: List<Card>,
    val createTime: String,
    val updateTime: String,
    val isDFormSaved: Int,
    val dynamicForm: List<DynamicFormField>,
    val memberShipDetail: Membership?,
    val notificationSettings: List<FeedFilter2>,
    val committeeInfo: String?,
    val isNotWorking: Boolean?
) : Serializable
