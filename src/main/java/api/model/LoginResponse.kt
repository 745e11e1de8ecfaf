/*
 * Holds the account record returned at login: id, status, country code, phone number and create
 * and update times, with equality, hashing and printing over all six.
 */
package api.model

import com.google.gson.annotations.SerializedName

class LoginResponse {
    /**
     * Maps the JSON key "_id"; the countryCode annotation names the same key as the field itself.
     */
    @SerializedName("_id")
    lateinit var id: String
    lateinit var status: String
    @SerializedName("countryCode")
    lateinit var countryCode: String
    lateinit var phoneNumber: String
    lateinit var createTime: String
    lateinit var updateTime: String

    /**
     * Every field is lateinit, so each must be set before this runs; an unset one throws rather
     * than hashing as 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResponse) return false

        if (id != other.id) return false
        if (status != other.status) return false
        if (countryCode != other.countryCode) return false
        if (phoneNumber != other.phoneNumber) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    override fun toString(): String {
        return "LoginResponse(id=$id, status=$status, countryCode=$countryCode, phoneNumber=$phoneNumber, createTime=$createTime, updateTime=$updateTime)"
    }
}
