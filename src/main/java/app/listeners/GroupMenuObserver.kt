/*
 * Observes API responses for the group menu screen and turns them into UI updates on the activity.
 * Kind 0 expects group info: on success it fills the header, counts and privacy switches, and
 * wires each menu row to a click listener built from the same data. Any other kind expects the
 * result of leaving the group and, on success, returns to the home task. Both paths call
 * setLoading on loading, success and error, and show the response message on error.
 */
package app.listeners


import listeners.ViewSponsorClickListener
import android.view.MenuItem
import android.widget.ImageView
import images.ImageLoader
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.MainActivity
import api.model.ApiResponse
import api.model.GroupInfo
import api.model.GroupMember2
import api.model.ResultStatus
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class GroupMenuObserver(val activity: GroupMenuActivity, val kind: Int) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {

                // The observer is typed Any, so this cast assumes the LiveData emits ApiResponse;
                // any other value throws ClassCastException.
                val result = value as ApiResponse<*>
                when (result.status) {

                    // LOADING calls setLoading with the same argument used for SUCCESS and ERROR.
                    ResultStatus.LOADING -> activity.setLoading(0)

                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // A null payload on success leaves the screen unchanged apart from the
                        // loading call.
                        val groupMenuData = result.data as GroupInfo?
                        if (groupMenuData != null) {
                            activity.findViewById<TextView>(R.id.txtGroupName).text = groupMenuData.group.name
                            ImageLoader.loadImage(activity, groupMenuData.group.icon?.url, activity.findViewById<ImageView>(R.id.imgGroupLogo))
                            activity.findViewById<TextView>(R.id.txtAboutGroupContain).text = groupMenuData.group.about
                            activity.selectedRole = groupMenuData.group.slug
                            val memberCount = groupMenuData.committeMembersCount
                            // The singular is used only for exactly one: 1 gives "1 Member", while
                            // 0 or 3 give "0 Members" or "3 Members".
                            val memberSuffix = if (memberCount == 1) " Member" else " Members"
                            val memberText = "$memberCount$memberSuffix"
                            activity.findViewById<TextView>(R.id.txtCoreCommitteeCount).text = memberText
                            activity.showAdminCount(groupMenuData.adminCount)
                            // The safe call means that if the options menu has not been created
                            // yet, the admin item is not made visible here.
                            activity.adminMenuItem?.isVisible = true
                            activity.findViewById<TextView>(R.id.txtMemberNetworkDescription).text = "You are connected with ${groupMenuData.networkMemberCount} members in this group"
                            activity.findViewById<TextView>(R.id.txtDataBaseFile).text = "${groupMenuData.fileCount} files & media"
                            // Any value other than 0 turns a switch on, and so does a missing
                            // userStatus, since null != 0 is true.
                            activity.findViewById<SwitchCompat>(R.id.switchButtonNumber).isChecked = (groupMenuData.userStatus?.isMobileVisible != 0)
                            activity.findViewById<SwitchCompat>(R.id.switchButtonWp).isChecked = (groupMenuData.userStatus?.isWhatsappVisible != 0)
                            // Each row listener receives the same groupMenuData, so its clicks act
                            // on the info from this response.
                            activity.findViewById<RelativeLayout>(R.id.rlAboutGroup).setOnClickListener(GroupMenuClickListener(activity, groupMenuData, 0))
                            activity.findViewById<RelativeLayout>(R.id.rlCoreCommittee).setOnClickListener(ViewSponsorClickListener(activity, groupMenuData, 17))
                            activity.findViewById<RelativeLayout>(R.id.rlGroupAdminTeam).setOnClickListener(ClickDispatcher2(14, activity, groupMenuData))
                            activity.findViewById<RelativeLayout>(R.id.rlMemberDirectory).setOnClickListener(ClickHandler(12, activity, groupMenuData))
                            activity.findViewById<RelativeLayout>(R.id.rlGroupDataBase).setOnClickListener(GroupMenuClickListener(activity, groupMenuData, 1))
                            // The nullable flags are copied unchanged, so a missing userStatus
                            // stores null here even though the switches above show on.
                            activity.mobileVisible = groupMenuData.userStatus?.isMobileVisible
                            activity.whatsappVisible = groupMenuData.userStatus?.isWhatsappVisible
                            // The listeners are attached after isChecked is set, so on the first
                            // success the initial values do not reach them; on later emissions the
                            // listeners from the previous success are still attached when
                            // isChecked changes.
                            activity.findViewById<SwitchCompat>(R.id.switchButtonNumber).setOnCheckedChangeListener(SettingsToggleListener(activity, 0))
                            activity.findViewById<SwitchCompat>(R.id.switchButtonWp).setOnCheckedChangeListener(SettingsCheckedListener(activity, 0))


                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showMessage(result.message)
                    }

                    else -> {}
                }
            }
            else -> {
                val result = value as ApiResponse<*>
                when (result.status) {

                    ResultStatus.LOADING -> activity.setLoading(0)

                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // Success with a null payload shows nothing and stays on this screen.
                        val res = result.data as GroupMember2?
                        if (res != null) {
                            activity.showMessage("You have left the group successfully!")
                            // After the message is shown, the home activity is started through
                            // AppUiHelper.
                            AppUiHelper.launchHomeTask(activity,MainActivity::class.java)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showMessage(result.message)
                    }

                    else -> {}
                }
            }
        }
    }
}
