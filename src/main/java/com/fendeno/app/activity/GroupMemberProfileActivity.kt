/*
 * Shows one member's profile inside a group and carries out the actions on it. init reads the
 * extras, decides from the stored signed-in user whether the profile is one's own, logs the view
 * and starts fetchMemberProfile, whose observer passes the reply to bindProfile. For other members
 * a block status check also runs. bindProfile fills the views and sets the contact rows from the
 * member's privacy flags; on one's own profile it also copies the identity entries into the
 * repository and builds the identity form. The identity callbacks edit that list in place and
 * reload the profile after a submit or a success.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.core.view.MenuCompat
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.BlockStatus
import api.model.DynamicFormField
import api.model.GroupUserResponse
import api.model.ProfileResponse
import app.adapter.TagGroupAdapter
import app.listeners.BaseGroupMemberProfileActivity
import app.listeners.ClickDispatcher
import app.listeners.ClickDispatcher2
import app.listeners.GroupMemberClickListener
import app.listeners.GroupMemberObserver
import app.listeners.GroupMemberProfileObserver
import app.listeners.MemberProfileClickListener
import app.listeners.MemberProfileClickListener2
import app.listeners.MultiActionDialogListener
import app.listeners.PopupMenuItemClickListener
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.network.BlockStatusCallback
import app.profile.GroupEventTracker
import app.profile.IdentityDialog
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.ljuniversity.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import images.ImageLoader
import android.view.ContextThemeWrapper

/**
 * A member's profile in a group ("id" = the member, "groupId"), as opened from the member
 * directory, search, join requests and posts. It shows the member's photo, work and contact
 * options; the options menu removes the member (or leaves the group on one's own profile), blocks
 * or reports the member and changes an admin role.
 */
class GroupMemberProfileActivity : BaseGroupMemberProfileActivity(), TagGroupAdapter.TagGroupClickListener,
    IdentityDialog.IdentityListener {

    /**
     * Holds both repositories used here: the profile one, for loading and for the identity
     * entries, and the admin tools one, for the block status.
     */
    val profileViewModel: ProfileViewModel by viewModels()

    var groupId: String? = null
    var userId: String? = null
    var groupJoining: Boolean? = null
    var destination: String? = null
    /** "self" on one's own profile, "other" otherwise. */
    var profileType: String? = null
    /** The member's profile in the group, as last loaded. */
    var groupData: GroupUserResponse? = null
    /** The signed-in user. */
    var memberProfile: ProfileResponse? = null
    /**
     * Built as first name, space, last name; a missing user or name part shows as "null" in the
     * text.
     */
    var memberName: String? = null
    /** The signed-in user's WhatsApp visibility in the group. */
    var groupRank: Int? = null
    /** The WhatsApp choice of the privacy sheet (1 shown, 0 hidden). */
    var lastIndex: Int? = null
    /** The own profile's identity (profile tags) form in this group; null on other members. */
    var identityDialog: IdentityDialog? = null
    /** The identity entries of the list sheet, as last opened. */
    var identityAdapter: TagGroupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_member_profile)
        setToolbarTitle(getString(R.string.toolbar_text_profile_details))
        init()
    }

    override fun init() {
        userId = intent.getStringExtra("id")
        groupId = intent.getStringExtra("groupId")
        // A missing extra reads as false.
        groupJoining = intent.getBooleanExtra("groupJoining", false)
        destination = intent.getStringExtra("destination")
        // A null stored user passes the nullable cast; the comparison below then gives "self" only
        // when the "id" extra is missing too.
        memberProfile = PreferenceStore(this).getUserData() as ProfileResponse?
        profileType = if (memberProfile?.id == userId) "self" else "other"
        GroupEventTracker(this).trackMemberProfileViewed(
            groupId, null, userId, profileType, intent.getStringExtra("amplitude_location")
        )
        // The menu is built fresh on each tap from groupData as it stands then, so before the
        // profile loads, the admin-only items stay hidden.
        findViewById<ImageView>(R.id.imgThreeDots).setOnClickListener { showOptions(it) }
        findViewById<CardView>(R.id.cvPostCounts).setOnClickListener(MemberProfileClickListener(this, 0))
        fetchMemberProfile()
        // One's own profile has nobody to be blocked by, so the check runs only for other members.
        if (profileType != "self") checkBlockStatus()
    }

    override fun onRetry() {
        fetchMemberProfile()
    }

    fun fetchMemberProfile() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)
            profileViewModel.profileRepository.fetchItems(groupId, userId)
                .observe(this, GroupMemberObserver(this, 0))
        } else {
            getString(R.string.internet_error)
            // The retry sheet calls onRetry, which runs this method again.
            showRetryDialog()
        }
    }

    /** Asks whether the member has blocked the signed-in user (or the other way round). */
    private fun checkBlockStatus() {
        if (!NetworkUtils.isNetworkAvailable(this)) return
        // The callback posts into this LiveData; since it is observed with this screen's
        // lifecycle, the result reaches the observer only while the screen is started.
        val data = MutableLiveData<ApiResponse<BlockStatus>>()
        profileViewModel.adminToolsRepository.apiClient.getBlockStatus(groupId, userId)
            .enqueue(BlockStatusCallback(data))
        data.observe(this, GroupMemberProfileObserver(this, 0))
    }

    fun bindProfile(response: GroupUserResponse) {
        groupData = response
        // Taken from loginUserStatus, so it is the signed-in user's setting, not the member's.
        groupRank = response.loginUserStatus?.isWhatsappVisible
        val member = response.groupUser.user
        memberName = "${member?.firstName} ${member?.lastName}"
        findViewById<TextView>(R.id.txtMemberName).text = memberName
        ImageLoader.loadProfileImage(this, member?.profilePicture?.url, findViewById(R.id.imgProfile), memberName)
        ImageLoader.loadImage(this, member?.coverImage?.url, findViewById(R.id.imgCover), R.drawable.img_cover_photo_ph)
        findViewById<ImageView>(R.id.imgProfile).setOnClickListener(GroupMemberClickListener(member, this))
        findViewById<ImageView>(R.id.imgCover).setOnClickListener(ClickDispatcher2(13, member, this))

        val role = findViewById<ImageView>(R.id.imgMemberRole)
        // Only ADMIN and SUBADMIN get a badge; any other role, null included, hides it.
        when (response.groupUser.role) {
            "ADMIN" -> { role.visibility = View.VISIBLE; role.setImageResource(R.drawable.icon_admin) }
            "SUBADMIN" -> { role.visibility = View.VISIBLE; role.setImageResource(R.drawable.img_co_admin) }
            else -> role.visibility = View.GONE
        }
        showText(R.id.txtUserLocation, member?.currentCity?.name)
        showText(R.id.txtMemberShortBio, member?.bio)
        showText(R.id.txtCommitteeInfo, response.groupUser.committeeInfo)

        // work is lateinit; a profile sent without it leaves it unset.
        val work = runCatching { member?.work?.firstOrNull() }.getOrNull()
        // The block hides when there is no work entry, and also when reading work throws.
        findViewById<LinearLayout>(R.id.llWorkInformation).visibility = if (work == null) View.GONE else View.VISIBLE
        if (work != null) {
            // The designation falls back to the work type; a missing organisation shows as "null".
            findViewById<TextView>(R.id.txtDesignation).text =
                "${work.designation ?: work.workType} at ${work.organisationName}"
            findViewById<TextView>(R.id.txtIndustry).text = work.industryDomain?.name
        }
        findViewById<TextView>(R.id.txtPostCount).text = response.postCounts.toString()
        if (profileType == "self") {
            // The identity entries are edited in place and sent back whole by the identity form.
            profileViewModel.profileRepository.formFields = response.dynamicForm.toMutableList()
            // The form starts from the first identity entry, or from null when the list is empty;
            // other members' profiles get no form at all.
            identityDialog = IdentityDialog(this, response.groupUser.group, response.dynamicForm.firstOrNull(), this)
        }

        // Contact options follow the member's privacy settings in the group.
        val own = profileType == "self"
        findViewById<RelativeLayout>(R.id.rlCall).apply {
            // Any value other than 0, null included, shows the call row; one's own profile never
            // shows it.
            visibility = if (!own && response.groupUser.isMobileVisible != 0) View.VISIBLE else View.GONE
            setOnClickListener(GroupMemberClickListener(this@GroupMemberProfileActivity, member))
        }
        findViewById<RelativeLayout>(R.id.rlWp).apply {
            // Unlike the call and email rows, this one shows on every other member's profile,
            // whatever their setting.
            visibility = if (own) View.GONE else View.VISIBLE
            setOnClickListener(ClickDispatcher(13, this@GroupMemberProfileActivity, member))
        }
        findViewById<RelativeLayout>(R.id.rlEmail).apply {
            // The email row needs a visibility flag other than 0 and a non-empty address.
            visibility = if (!own && response.groupUser.isEmailVisible != 0 && !member?.email.isNullOrEmpty()) View.VISIBLE else View.GONE
            setOnClickListener { AppUiHelper.openEmailApp(this@GroupMemberProfileActivity, member?.email, null, null) }
        }
    }

    private fun showText(id: Int, text: String?) {
        val view = findViewById<TextView>(id)
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The text is set even when the view is hidden, so a later visibility change shows the
        // current value.
        view.text = text
    }

    private fun showOptions(anchor: View) {
        val popup = PopupMenu(ContextThemeWrapper(this, R.style.PopupMenu), anchor, Gravity.END)
        popup.menuInflater.inflate(R.menu.popup_menu_leave_group, popup.menu)
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
        val own = profileType == "self"
        val admin = groupData?.loginUserStatus?.role == "ADMIN"
        popup.menu.findItem(R.id.leaveGroup).title =
            getString(if (own) R.string.leave_group else R.string.remove_member)
        // One's own profile always shows "Leave group"; on another member's profile, only an admin
        // sees "Remove member".
        popup.menu.findItem(R.id.leaveGroup).isVisible = own || admin
        popup.menu.findItem(R.id.blockUser).isVisible = !own
        popup.menu.findItem(R.id.reportUser).isVisible = !own
        val ownRole = groupData?.loginUserStatus?.role
        // On one's own profile an admin or sub-admin may change the role; on another member's
        // profile only an admin may, so a sub-admin gets no such item there.
        popup.menu.findItem(R.id.changeRole).isVisible =
            if (own) ownRole == "ADMIN" || ownRole == "SUBADMIN" else admin
        popup.setOnMenuItemClickListener(PopupMenuItemClickListener(this, 1))
        popup.show()
    }

    /** The member is blocked: the sheet offers to unblock them or to go back. */
    fun showBlockUserDialog() {
        val view = layoutInflater.inflate(R.layout.bottom_dialog_block_user, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // The sheet cannot be dismissed by tapping outside it: only its two buttons close it, and
        // cancel also closes the screen, so a blocked profile is never left open.
        dialog.setCancelable(false)
        view.findViewById<TextView>(R.id.txtTitle).text = getString(R.string.blocked_member_message)
        view.findViewById<TextView>(R.id.txtUserAction).text = getString(R.string.unblock)
        view.findViewById<TextView>(R.id.txtUserAction).setOnClickListener(MemberProfileClickListener2(this, dialog))
        view.findViewById<TextView>(R.id.txtUserCancel).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    /** Confirms taking the admin or sub-admin role away from the member (or from oneself). */
    fun showRemoveRoleDialog(memberId: String?) {
        val builder = android.app.AlertDialog.Builder(this, R.style.CustomDialogTheme)
        builder.setMessage(getString(R.string.remove_admin_role_message))
        builder.setCancelable(false)
        // A null member id is passed on as the text "null".
        builder.setPositiveButton(getString(R.string.yes), MultiActionDialogListener(this, memberId.toString(), 0))
        builder.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /** The member keeps WhatsApp hidden in this group. */
    fun showWhatsappUnavailable(name: String) {
        // The message is the member's name followed by the text saying WhatsApp is not shared.
        showAlertDialog("$name ${getString(R.string.whatsapp_not_shared)}")
    }

    /**
     * Showing the options for an entry goes straight to editing it.
     */
    override fun onShowOptions(imageView: View?, item: DynamicFormField?, position: Int) = onEdit(item, position)

    override fun onEdit(item: DynamicFormField?, position: Int) {
        // The entry is set before the form opens so that the form shows it; on other members'
        // profiles the form is null and both lines do nothing.
        identityDialog?.identity = item
        identityDialog?.showIdentityDialog(position)
    }

    override fun onDelete(item: DynamicFormField?, position: Int) {
        // Removes the entry by position from the shared list that the identity form sends back; a
        // position out of range makes removeAt throw.
        profileViewModel.profileRepository.formFields.removeAt(position)
        identityDialog?.reloadTags(true)
    }

    /**
     * After a submit, the profile is reloaded, so the identity entries and the views match the
     * server.
     */
    override fun onSubmit(form: DynamicFormField) = fetchMemberProfile()

    override fun onSuccess() = fetchMemberProfile()

    companion object {
        const val UNBLOCK = 0
    }
}
