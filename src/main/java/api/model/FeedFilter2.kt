/*
 * Describes one feed filter with display texts, counts and an optional FeedFilter option, ordered
 * by that option's enum ordinal; the companion builds the catch-all "All" filter.
 */
package api.model

import app.model.FeedFilter
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class FeedFilter2 : Serializable, Comparable<Any> {
    var feedType: String? = null
    var displayText: String? = null
    var displayMessage: String? = null
    var isEnabled: Boolean? = false
    var option: FeedFilter? = null
    var limit: Int? = 0
    var count: Int? = 0
    var imageID: Int? = 0
    var isNotification: Int? = 0
    var sortId: Int? = 0

    @SerializedName("_id")
    var id: String? = null


    /**
     * Throws ClassCastException when other is not a FeedFilter2; a null option counts as ordinal
     * 0, so it ties with the option declared first.
     */
    override fun compareTo(other: Any): Int {

        val that = other as FeedFilter2

        val ordinal = if (this.option != null) this.option!!.ordinal else 0
        val thatOrdinal = if (that.option != null) that.option!!.ordinal else 0

        return if (ordinal < thatOrdinal) {
            -1
        } else if (ordinal == thatOrdinal) {
            0
        } else {
            1
        }
    }

    companion object {

        /**
         * Returns a new, disabled filter on each call with zero counts and option ALL; sortId,
         * isNotification and id keep their defaults.
         */
        fun createAll(): FeedFilter2 {
            val feedFilter = FeedFilter2()
            feedFilter.feedType = "All"
            feedFilter.displayText = "All posts"
            feedFilter.displayMessage = "All posts"
            feedFilter.isEnabled = false
            feedFilter.limit = 0
            feedFilter.count = 0
            feedFilter.imageID = 0
            feedFilter.option = FeedFilter.ALL

            return feedFilter
        }
    }
}
