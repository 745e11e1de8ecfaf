/*
 * Handles clicks for many different rows, dialogs and screens through a single
 * View.OnClickListener. The integer which picks a branch, and each branch casts host and extra to
 * the types it expects before acting. A branch may forward the item or its adapter position to a
 * listener or callback, start an activity with intent extras, or dismiss a dialog and then run a
 * follow-up step. The caller must pair which with matching host and extra types, since a mismatch
 * makes the cast throw ClassCastException at click time.
 */
package app.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.core.view.MenuCompat
import app.listeners.PopupMenuListener
import app.media.AppUiHelper
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.IdentityDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.ljuniversity.app.R
import api.model.Attachment
import api.model.ContactDetails
import api.model.Event2
import api.model.FeedPost
import api.model.Feed
import api.model.GroupMember
import api.model.HighSchool
import api.model.ProfileResponse
import api.model.WorkExperience
import app.fragments.AdminFeedFragment
import app.fragments.OrganizationDetailsFragment
import app.fragments.ProfileFragment
import app.fragments.WorkDurationFragment
import callback.ClickCallback
import callback.ItemClickCallback

/**
 * Shared click listener: [which] selects the action, [host] and [extra]
 * are the values captured at the call site.
 */
class DispatchingClickListener(
    val which: Int,
    val host: Any?,
    val extra: Any?
) : View.OnClickListener {

    /**
     * Values read from view holders, such as the adapter position, are taken when the click
     * happens, not when the listener was created.
     */
    override fun onClick(view: View) {

        // Any value not listed, including negative ones, falls to the last branch, which dismisses
        // a bottom sheet and dials the default phone using extra as the context.
        when (which) {
            0 -> { host as GroupFeedAdapter2.EventViewHolder; extra as Event2; host.listener.onPostClick(extra, host.bindingAdapterPosition) }
            1 -> { host as GroupFeedAdapter2.ForumPostViewHolder; extra as Feed; host.listener.onFeedItemAction(extra) }
            // The count is nullable and is passed through unchanged.
            2 -> { host as GroupFeedAdapter2.MemberInfoViewHolder; extra as Int?; host.listener.onCountChanged(extra) }
            3 -> { host as GroupFeedAdapter2.OfferingViewHolder; extra as Feed; host.listener.onFeedItemAction(extra) }
            4 -> { host as GroupFeedAdapter2.RequirementViewHolder; extra as Feed; host.listener.onFeedItemAction(extra) }
            // Only the first attachment is passed on; an empty list throws
            // IndexOutOfBoundsException here.
            5 -> { host as GroupFeedAdapter3.GroupFeedClickListener; extra as List<Attachment>; host.onAttachmentClick(extra[0]) }
            6 -> {
                host as JoinRequestAdapter.JoinRequestViewHolder; extra as GroupMember
                // Opens the joining-answer screen for the member's group and user ids, tagged with
                // the pending-list location; a null group or user gives a null extra.
                val intent = Intent(host.itemView.context, GroupJoiningAnswerActivity::class.java)
                intent.putExtra("groupId", extra.group?.id)
                intent.putExtra("id", extra.user?.id)
                intent.putExtra("amplitude_location", "pending-list")
                host.itemView.context.startActivity(intent)
            }
            7 -> {
                host as ClickCallback; extra as GroupMenuAdapter.MenuViewHolder
                host.invoke(extra.bindingAdapterPosition)
            }
            8 -> {
                host as AdminPostAdapter.PostActionListener; extra as FeedPost
                host.onContactClicked(extra)
            }
            // This branch and branch 12 pass the clicked view and the holder's adapterPosition,
            // while branches 7, 13 and 15 pass only bindingAdapterPosition.
            9 -> {
                host as ItemClickCallback; extra as GroupAdminTeamAdapter.AdminTeamViewHolder
                host.invoke(view, extra.adapterPosition)
            }
            10 -> {
                host as HomeAdapter.GroupJoinHolder; extra as GroupMember
                val intent = Intent(host.itemView.context, FinalJoinGroupActivity::class.java)
                intent.putExtra("groupId", extra.group?.id)
                host.itemView.context.startActivity(intent)
            }
            11 -> {
                host as WorkDetailsAdapter.OnWorkEditListener; extra as WorkExperience
                host.onEditClick(view, extra)
            }
            12 -> {
                host as ItemClickCallback; extra as PhoneBookAdapter.PhoneBookViewHolder
                host.invoke(view, extra.adapterPosition)
            }
            13 -> {
                host as ClickCallback; extra as FilterPostAdapter.FilterPostViewHolder
                host.invoke(extra.bindingAdapterPosition)
            }
            14 -> {
                host as QuickAccessContactsAdapter.ContactViewHolder; extra as ContactDetails
                // Dials the entry at index 1 of the contact's phone numbers.
                AppUiHelper.dialNumber(host.itemView.context, extra.phoneNumber?.get(1))
            }
            15 -> {
                host as ClickCallback; extra as TagFilterAdapter.TagViewHolder
                host.invoke(extra.bindingAdapterPosition)
            }
            // The sheet is dismissed before the gallery opens.
            16 -> { host as BottomSheetDialog; extra as AttachmentPicker; host.dismiss(); extra.openGalleryWithIntro() }
            17 -> {
                host as IdentityDialog; extra as AlertDialog
                // Records the form-viewed event before showing the identity dialog, then closes
                // the alert that held the button.
                GroupEventTracker(host.activity).trackAddMoreProfileTags(host.group?.id, host.group?.groupType, "form-viewed")
                host.showIdentityDialog(-1, true)
                extra.dismiss()
            }
            18 -> {
                host as AdminFeedFragment; extra as BottomSheetDialog
                // Opens the admin post editor in add mode for the fragment's group id and group
                // type, then dismisses the sheet.
                val intent = Intent(host.requireContext(), CreateAdminPostActivity::class.java)
                intent.putExtra("type", "add")
                intent.putExtra("groupId", host.groupId)
                intent.putExtra("group_type", host.groupType)
                host.startActivity(intent)
                extra.dismiss()
            }
            19 -> { host as OrganizationDetailsFragment; extra as View; host.removeOtherLinkView(view, extra) }
            20 -> { host as ProfileFragment; extra as ProfileResponse; AppUiHelper.openFullImage(host.requireContext(), extra.coverImage, "profile", null, null) }
            21 -> {
                host as ProfileFragment; extra as HighSchool
                // The popup is built from a themed context and anchored to the clicked view at its
                // end edge; menu choices go to a PopupMenuListener built with the fragment, the
                // tapped high school and the value 1.
                val popupMenu = PopupMenu(ContextThemeWrapper(host.context, R.style.PopupMenu), view, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
                MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
                popupMenu.show()
                popupMenu.setOnMenuItemClickListener(PopupMenuListener(host, extra, 1))
            }
            // Dismisses the sheet, resets the role icons, marks the freelancer icon selected,
            // stores the freelancer string as the role and saves it; the !! throws if the sheet
            // has no imgFreelancer view.
            22 -> { host as BottomSheetDialog; extra as WorkDurationFragment; host.dismiss(); extra.resetRoleIcons(host); host.findViewById<ImageView>(R.id.imgFreelancer)!!.isSelected = true; extra.role = extra.resources.getString(R.string.freelancer); extra.saveRole() }
            else -> { host as BottomSheetDialog; extra as Context; host.dismiss(); AppUiHelper.dialDefaultPhone(extra) }
        }
    }
}
