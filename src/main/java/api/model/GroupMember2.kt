/*
 * Describes one user's membership in a group: visibility switches kept as Ints, role and status
 * strings, the linked group and user profile, question-and-answer entries and timestamps. It is
 * Serializable, so serializing it succeeds only if the Group, profile and GroupQa values it holds
 * can be serialized as well. Most fields have public getters and private setters, and Gson maps
 * the JSON key _id onto id. equals and hashCode take all fifteen fields in the same order, so two
 * members match only when every value matches.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class GroupMember2 : Serializable {
    /**
     * isPreference and isUnread have no getter, so they count only toward equals, hashCode and
     * toString.
     */
    private var isPreference = 0
    /**
     * The visibility switches are stored as Int, not Boolean, so JSON values are kept as numbers,
     * and nothing here limits them to 0 or 1.
     */
    var isWhatsappVisible = 0
        private set
    var isMobileVisible = 0
        private set
    var isEmailVisible = 0
        private set
    private var isUnread = 0
    var userStatus: String? = null
        private set
    var role: String? = null
        private set
    /**
     * id has no getter, so it is visible only through equals, hashCode and toString.
     */
    @SerializedName("_id")
    private var id: String? = null
    var group: Group? = null
        private set
    var user: ProfileResponse? = null
        private set
    var groupQA: List<GroupQa>? = null
    private set
    var createTime: String? = null
        private set
    private var updateTime: String? = null
    /**
     * Being a nullable Boolean, this keeps absent, true and false as three distinct states, and
     * null hashes as 0.
     */
    var isAvailable: Boolean? = null
        private set
    var committeeInfo: String? = null
        private set

    /**
     * Folds the fields in declaration order with the factor 31, counting nulls as 0. With
     * isPreference 1 and isWhatsappVisible 2, the first two steps give 1 and then 31*1+2=33, and
     * later steps may overflow and wrap as Int arithmetic does.
     */
    override fun hashCode(): Int {
        var result = isPreference
        result = 31 * result + isWhatsappVisible
        result = 31 * result + isMobileVisible
        result = 31 * result + isEmailVisible
        result = 31 * result + isUnread
        result = 31 * result + (userStatus?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (groupQA?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (isAvailable?.hashCode() ?: 0)
        result = 31 * result + (committeeInfo?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupMember2) return false

        if (isPreference != other.isPreference) return false
        if (isWhatsappVisible != other.isWhatsappVisible) return false
        if (isMobileVisible != other.isMobileVisible) return false
        if (isEmailVisible != other.isEmailVisible) return false
        if (isUnread != other.isUnread) return false
        if (userStatus != other.userStatus) return false
        if (role != other.role) return false
        if (id != other.id) return false
        if (group != other.group) return false
        if (user != other.user) return false
        if (groupQA != other.groupQA) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (isAvailable != other.isAvailable) return false
        if (committeeInfo != other.committeeInfo) return false

        return true
    }

    /**
     * Prints every field, including the private ones, so this is the only readable text form of
     * id, isUnread and updateTime.
     */
    override fun toString(): String {
        return "LeaveResponse(isPreference=$isPreference, isWhatsappVisible=$isWhatsappVisible, isMobileVisible=$isMobileVisible," +
                " isEmailVisible=$isEmailVisible, isUnread=$isUnread, userStatus=$userStatus, role=$role, id=$id, group=$group, " +
                "user=$user, groupQA=$groupQA, createTime=$createTime, updateTime=$updateTime, isAvailable=$isAvailable, committeeInfo=$committeeInfo)"
    }


}
