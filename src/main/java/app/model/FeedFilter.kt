/*
 * Maps each feed post type code to a filter option that knows its unread badge count and its
 * filter icon. The constructor string is the server code: typeName hands it back, getCount picks
 * the matching field of GroupBadgeCounts, and getImage gives a drawable id. fromFeedType turns a
 * code back into a constant, and createAll builds the fixed All entry as a FeedFilter2.
 */
package app.model

import api.model.FeedFilter2
import api.model.GroupBadgeCounts
import com.fendeno.ljuniversity.app.R

/**
 * feedType must match the server code exactly, since fromFeedType compares it with ==.
 */
enum class FeedFilter(val feedType: String) {
    ALL("ALL") {
        override val typeName: String?
            get() = feedType

        // ALL has no badge and no icon, so both getCount and getImage return 0 for it.
        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            return 0
        }

        override fun getImage(): Int {
            return 0
        }
    },
    ADMINPOST("ADMIN_POST") {
        override val typeName: String?
            get() = feedType

        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            // A null count field means no unread posts and shows as 0; for example admin = null
            // gives 0, while admin = 3 gives 3.
            return unreadCount.admin ?: 0
        }

        override fun getImage(): Int {
            return R.drawable.img_update_filter
        }
    },
    EVENT("EVENT") {
        override val typeName: String?
            get() = feedType

        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            return unreadCount.event ?: 0
        }

        override fun getImage(): Int {
            return R.drawable.img_event_filter
        }
    },
    FORUMPOST("FORUM_POST") {
        override val typeName: String?
            get() = feedType

        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            return unreadCount.forum ?: 0
        }

        override fun getImage(): Int {
            return R.drawable.img_general_filter
        }
    },
    OFFERINGSPOST("OFFERINGS_POST") {
        override val typeName: String?
            get() = feedType

        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            return unreadCount.offerings ?: 0
        }

        override fun getImage(): Int {
            return R.drawable.tab_img_grp_ofering
        }
    },
    REQUIREMENTSPOST("REQUIREMENTS_POST") {
        override val typeName: String?
            get() = feedType

        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            return unreadCount.requirements ?: 0
        }

        override fun getImage(): Int {
            return R.drawable.tab_img_grp_require
        }
    },
    JOBPOST("JOB_POST") {
        override val typeName: String?
            get() = feedType

        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            return unreadCount.jobs ?: 0
        }

        override fun getImage(): Int {
            return R.drawable.tab_img_job
        }
    },
    INTRODUCTION("INTRODUCTION") {
        override val typeName: String?
            get() = feedType

        override fun getCount(unreadCount: GroupBadgeCounts): Int {
            return unreadCount.intro ?: 0
        }

        override fun getImage(): Int {
            return R.drawable.tab_img_intro
        }
    };

    abstract val typeName: String?
    abstract fun getCount(unreadCount: GroupBadgeCounts): Int
    /**
     * Returns a drawable resource id, or 0 when the option has no icon.
     */
    abstract fun getImage(): Int

    companion object {
        @JvmStatic
        fun fromFeedType(type: String?): FeedFilter? {
            // Scans the constants in declaration order and returns the first exact, case-sensitive
            // match; for example "EVENT" gives EVENT, but "event" matches nothing.
            for (value: FeedFilter in values()) {
                if (value.feedType == type) {
                    return value
                }
            }
            // Reached for a null type or any unknown code, since no constant has a null feedType.
            return null
        }

        /** The fixed "All" entry that heads the filter bar and the post-type sheet. */
        @JvmStatic
        fun createAll(): FeedFilter2 = FeedFilter2().apply {
            feedType = "All"
            displayText = "All"
            isEnabled = true
            // The enum itself is stored in option, so readers get ALL without a fromFeedType
            // lookup.
            option = ALL
        }
    }
}
