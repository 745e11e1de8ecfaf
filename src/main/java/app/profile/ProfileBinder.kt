package app.profile

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.model.ProfileResponse
import api.model.UserStatusInGroup
import app.listeners.ActionClickListener3
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R
import dates.DateFormatter
import images.ImageLoader

/**
 * Shows a person in a list row or sheet: picture (or initials), name, the admin or sub-admin badge
 * of their role in the group, and optionally their work and a date line. A tap on the picture or
 * the name opens their profile in the group; source tells that screen where it was opened from.
 */
class ProfileBinder(
    val imageView: ImageView?,
    val nameView: TextView?,
    val profile: ProfileResponse?,
    val roleView: ImageView? = null,
    val workView: TextView? = null,
    val dateView: TextView? = null,
    val size: Int = 0
) {
    /**
     * Read when tapped, not in init, so a value set after construction still applies.
     */
    var source: String? = null

    /** The signed-in user; their own rows do not open a profile. */
    var currentUserId: String? = null

    private var group: String? = null
    private var statusInGroup: UserStatusInGroup? = null

    init {
        // Missing parts are dropped, so a first name alone gives "Ann" with no trailing space.
        val name = listOfNotNull(profile?.firstName, profile?.lastName).joinToString(" ")
        nameView?.text = name
        imageView?.let {
            // Initials take the first letter of every word: "Anna Maria Kay" gives "AMK". An empty
            // name gives empty initials.
            ImageLoader.loadProfileImage(it.context, profile?.profilePicture?.url, it,
                name.split(" ").filter { part -> part.isNotEmpty() }.joinToString("") { part -> part.take(1) })
        }
        workView?.let { view ->
            // work is lateinit and unset when the server sent none.
            val work = runCatching { profile?.work?.firstOrNull() }.getOrNull()
            // Either part may be missing. The view is hidden when both are.
            view.text = listOfNotNull(work?.designation, work?.organisationName).joinToString(", ")
            view.visibility = if (view.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // One listener serves the picture and the name, so both taps behave the same.
        val open = ActionClickListener3(11, this)
        imageView?.setOnClickListener(open)
        nameView?.setOnClickListener(open)
    }

    /** The group the profile opens in. */
    fun setGroupId(groupId: String?) {
        // Read when tapped; until it is set, the profile opens with no group.
        group = groupId
    }

    /** Shows the badge of role (ADMIN, SUBADMIN); a removed member or any other role shows none. */
    fun bindRoleAndStatus(role: String?, userStatus: String?) {
        val view = roleView ?: return
        when {
            // REMOVED is checked before role, so a removed admin shows no badge.
            userStatus == "REMOVED" -> view.visibility = View.GONE
            role == "ADMIN" -> {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.icon_admin)
            }
            role == "SUBADMIN" -> {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.img_co_admin)
            }
            else -> view.visibility = View.GONE
        }
    }

    fun setUserStatus(status: UserStatusInGroup?) {
        statusInGroup = status
        bindRoleAndStatus(status?.role, status?.userStatus)
    }

    /** The date line: the role ("Admin • ", "Sub-admin • ") before the date of time. */
    fun bindStatusAndTime(status: UserStatusInGroup?, time: String?) {
        setUserStatus(status)
        val date = DateFormatter.formatDate(time)
        // Unlike the badge, this text ignores REMOVED: a removed admin still reads "Admin • "
        // before the date.
        dateView?.text = when (status?.role) {
            "ADMIN" -> "Admin \u2022 $date"
            "SUBADMIN" -> "Sub-admin \u2022 $date"
            else -> date
        }
    }

    /** Opens the person's profile in the group, except from the joining screen and for oneself. */
    fun openProfile(context: Context) {
        // The self check holds only once currentUserId is set; while it is null every row opens.
        if (source == "joinGroup" || (currentUserId != null && currentUserId == profile?.id)) return
        AppUiHelper.openMemberProfileLocation(context, profile?.id, group, source)
    }

    /** Where the row was opened from; the joining screen ("joinGroup") opens no profile. */
    val action: String? get() = source

    /** The person's status in the group, as last set. */
    val userStatus: UserStatusInGroup? get() = statusInGroup

    /** The source and the status again, as the feed rows set them. */
    var label: String?
        get() = source
        set(value) { source = value }
    /**
     * Setting goes through setUserStatus, so the badge is redrawn too.
     */
    var status: UserStatusInGroup?
        get() = statusInGroup
        set(value) = setUserStatus(value)
    fun applyUserStatus(status: UserStatusInGroup?) = setUserStatus(status)
    fun bindUserStatus(status: UserStatusInGroup?) = setUserStatus(status)

    /** The group the profile opens in, as the feed rows pass it with their tab. */
    fun applyTabType(groupId: String?) = setGroupId(groupId)

    /**
     * Opens profileId's profile in the group, except for oneself. userStatus (the person's status
     * in the group) does not change where the tap goes.
     */
    fun bindProfile(context: Context, userStatus: String?, profileId: String?) {
        // Unlike openProfile, a "joinGroup" source does not stop this path.
        if (currentUserId != null && currentUserId == profileId) return
        AppUiHelper.openMemberProfileLocation(context, profileId, group, source)
    }
}
