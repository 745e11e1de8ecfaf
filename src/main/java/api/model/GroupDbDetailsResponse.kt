/*
 * Holds one page of UserMedia items with paging counters, can be Java-serialized, and compares,
 * hashes and prints by all four fields.
 */
package api.model

import java.io.Serializable

class GroupDbDetailsResponse : Serializable {
    lateinit var data: List<UserMedia>
    var page: Int =0
    var total: Int = 0
    var lastPage: Int = 0

    override fun toString(): String {
        return "GroupDbDetailsResponse(data=$data, page=$page, total=$total, lastPage=$lastPage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupDbDetailsResponse) return false

        if (data != other.data) return false
        if (page != other.page) return false
        if (total != other.total) return false
        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        // Reading data here throws if the lateinit list was never set; the three counters are then
        // folded in with the factor 31.
        var result = data.hashCode()
        result = 31 * result + page
        result = 31 * result + total
        result = 31 * result + lastPage
        return result
    }

}
