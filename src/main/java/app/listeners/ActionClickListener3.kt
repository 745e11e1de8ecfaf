package app.listeners

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.adapter.AdminFeedAdapter
import app.adapter.GroupFeedAdapter2
import app.fragments.AddMembersFragment
import app.fragments.AdminFeedFragment
import app.fragments.GroupForumFragment
import app.fragments.HomeFragment
import app.fragments.InviteMembersFragment
import app.fragments.PhoneBookPermissionListener
import app.fragments.WorkDurationFragment
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import app.profile.ProfileBinder
import com.karumi.dexter.Dexter
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.CreateNewGroupInfoActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.QuickProfileActivity
import com.fendeno.app.activity.RequirementSetupActivity
import com.fendeno.app.activity.SearchIndustryDomainActivity
import com.fendeno.app.activity.SponsorListActivity
import com.fendeno.app.activity.UserGroupProfileActivity
import com.fendeno.app.activity.ViewQuickAccessContacts
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R

/**
 * Click listener for assorted action views across many different screens.
 * The [listener] is the activity, fragment, view holder, callback or binder
 * the click belongs to and is cast to its concrete type according to [type]:
 * - 0: on Android 13 and later calls the activity's permission check directly,
 *   otherwise requests the camera and storage permissions through Dexter.
 * - 1: selects the private reply option and shows its description.
 * - 2: hides the cross icon and clears the industry domain search box.
 * - 3: opens the add sponsor screen.
 * - 4: opens the group member profile screen.
 * - 5: opens the add contact screen for the current group.
 * - 6: shows the post limit dialog and tracks the info click.
 * - 7, 8, 9: forward the click to the callback of the feed view holder.
 * - 10: tells the admin feed listener to refresh.
 * - 11: shows the profile details unless the binder is used for joining a group.
 * - 12: requests the READ_CONTACTS permission.
 * - 13, 14: track the info click and show the admin or forum section dialog.
 * - 15: opens the create new group screen.
 * - 16: sends and shares the invite.
 * - any other type: shows the role dialog.
 *
 * @param type Distinguishes every supported click destination.
 * @param listener The view/holder/fragment/activity the click was dispatched against,
 * cast to its concrete type before the matching action runs.
 */
class ActionClickListener3(private val type: Int, private val listener: Any) : View.OnClickListener {

    /**
     * Dispatches the click to the action matching the [type]/[listener] this
     * listener was constructed with.
     *
     * @param v The clicked view.
     */
    override fun onClick(v: View) {
        // Every branch casts listener to the type it expects; a mismatched pairing throws
        // ClassCastException at click time.
        when (type) {
            0 -> {
                val activity = (listener as QuickProfileActivity)
                // API 33 and newer go through the activity's own check, since
                // WRITE_EXTERNAL_STORAGE no longer applies there.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.checkPermission()
                } else {
                    // Results are handled by QuickProfilePermissionListener, not by this class.
                    Dexter.withContext(activity)
                        .withPermissions("android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE").withListener(QuickProfilePermissionListener(activity)).check()
                }
            }
            1 -> {
                (listener as RequirementSetupActivity).resetSelections()
                // After resetSelections the private reply icon is the only one selected, and its
                // description is shown.
                listener.findViewById<ImageView>(R.id.imgPrivateReplay).isSelected = true
                listener.findViewById<TextView>(R.id.txtDescriptionComment).visibility = View.VISIBLE
            }
            2 -> {
                (listener as SearchIndustryDomainActivity).findViewById<ImageView>(R.id.imgSearchCross).visibility = View.GONE
                // Hiding the cross and clearing the box happen together so the icon never shows
                // beside an empty search.
                listener.findViewById<EditText>(R.id.searchEditText).text.clear()
            }
            3 -> {
                val activity = (listener as SponsorListActivity)
                val intent = Intent(activity, AddSponsorActivity::class.java)
                intent.putExtra("type", "add")
                // Launched through detailLauncher so the sponsor list gets the result back, unlike
                // the plain startActivity calls elsewhere.
                activity.detailLauncher.launch(intent)
            }
            4 -> {
                val activity = (listener as UserGroupProfileActivity)
                val intent = Intent(activity, GroupMemberProfileActivity::class.java)
                intent.putExtra("id", activity.userId)
                // A missing group passes a null groupId extra.
                intent.putExtra("groupId", activity.groupData?.group?.id)
                // The location value tags where the profile screen was opened from.
                intent.putExtra("amplitude_location", "you-option")
                activity.startActivity(intent)
            }
            5 -> {
                val activity = (listener as ViewQuickAccessContacts)
                val intent = Intent(activity, AddContactActivity::class.java)
                intent.putExtra("groupId", activity.groupId)
                intent.putExtra("type", "add")
                activity.startActivity(intent)
            }
            6 ->  {
                val activity = (listener as WritePostActivity)
                val limit = activity.postLimit
                // The limit shown is the activity's current postLimit; "general posts" is the
                // label shown in the dialog.
                AppUiHelper.showMemberLimitDialog(activity, limit, "general posts")
                GroupEventTracker(activity).trackInfoButtonClicked("post-limit-info")
            }
            7 -> {
                (listener as GroupFeedAdapter2.AdminPostViewHolder).let { it.listener.onPositionChanged(it.bindingAdapterPosition) }
            }
            8 -> {
                (listener as GroupFeedAdapter2.MemberInfoViewHolder).let { it.listener.onPositionChanged(it.bindingAdapterPosition) }
            }
            9 -> {
                (listener as GroupFeedAdapter2.ProfilePhotoNudgeViewHolder).let { it.listener.onPositionChanged(it.bindingAdapterPosition) }
            }
            10 -> {
                (listener as AdminFeedAdapter.AdminFeedListener).onRefresh()
            }
            11 -> {
                // The binder skips the joining screen's rows and the user's own row.
                (listener as ProfileBinder).openProfile(v.context)
            }
            12 -> {
                val fragment = (listener as AddMembersFragment)
                // Dexter.withActivity uses the fragment's activity, which is null if the fragment
                // is detached.
                Dexter.withActivity(fragment.getActivity())
                    .withPermission(android.Manifest.permission.READ_CONTACTS)
                    .withListener(PhoneBookPermissionListener(fragment)).check()
            }
            13 -> {
                val fragment = (listener as AdminFeedFragment)
                // requireActivity and requireContext throw if the fragment is not attached when
                // clicked.
                GroupEventTracker(fragment.requireActivity()).trackInfoButtonClicked("official-feed")
                AppUiHelper.showSectionDialog(fragment.requireContext(), "ADMIN_SECTION")
            }
            14 -> {
                val fragment = (listener as GroupForumFragment)
                GroupEventTracker(fragment.requireActivity()).trackInfoButtonClicked("forum-feed")
                AppUiHelper.showSectionDialog(fragment.requireContext(), "FORUM_SECTION")
            }
            15 -> {
                val fragment = (listener as HomeFragment)
                val intent = Intent(fragment.requireContext(), CreateNewGroupInfoActivity::class.java)
                // The new screen is started from the fragment's context, not through the fragment.
                fragment.requireContext().startActivity(intent)
            }
            16 -> {
                val fragment = (listener as InviteMembersFragment)
                // Both calls run in order: the invite is sent with "wa", then shared with
                // "invite_share".
                fragment.sendInvite("wa")
                fragment.shareInvite("invite_share")
            } else -> {
                (listener as WorkDurationFragment).showRoleDialog()
            }
        }
    }
}
