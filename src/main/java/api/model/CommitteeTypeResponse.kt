/*
 * Holds one page of CommitteeType items read from JSON, with paging counters, and compares, hashes
 * and prints by all four fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class CommitteeTypeResponse{
    /**
     * The annotation maps this to the JSON key "data" for Gson; the list is mutable, so changing
     * it after the object is used as a map key changes its hash.
     */
    @SerializedName("data")
    lateinit var data: MutableList<CommitteeType>
    var page: Int = 0
    var total: Int = 0
    var lastPage: Int = 0

    override fun toString(): String {
        return "CommitteeTypeResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommitteeTypeResponse) return false

        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + page
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }

}
