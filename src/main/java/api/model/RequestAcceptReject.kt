/*
 * Holds one group membership record from JSON: status and role strings, an id, the Group, a
 * ProfileResponse user, a GroupQa list and two timestamps. Equality, hashing and printing cover
 * all eight fields, so their results also depend on the nested types' own equals, hashCode and
 * toString.
 */
package api.model

import com.google.gson.annotations.SerializedName

class RequestAcceptReject {
    lateinit var userStatus: String
    lateinit var role: String

    /**
     * Read from the JSON key "_id".
     */
    @SerializedName("_id")
    lateinit var id: String
    lateinit var group: Group
    lateinit var user: ProfileResponse
    lateinit var groupQA: List<GroupQa>
    lateinit var createTime: String
    lateinit var updateTime: String

    /**
     * All eight fields are lateinit, so each must be set first; the hash starts from userStatus
     * and folds in the rest with the factor 31.
     */
    override fun hashCode(): Int {
        var result = userStatus.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + group.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + groupQA.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestAcceptReject) return false

        if (userStatus != other.userStatus) return false
        if (role != other.role) return false
        if (id != other.id) return false
        if (group != other.group) return false
        if (user != other.user) return false
        if (groupQA != other.groupQA) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    override fun toString(): String {
        return "RequestAcceptReject(userStatus=$userStatus, role=$role, id=$id, group=$group, user=$user, groupQA=$groupQA, createTime=$createTime, updateTime=$updateTime)"
    }

}
