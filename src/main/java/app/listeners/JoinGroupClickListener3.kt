/*
 * Handles the two buttons of the final join-group screen. One constructor opens the group admin
 * team view; the other starts joining according to the group's membership approval setting.
 * Automatic sends a join request with deeplink attribution; Selective either launches the joining
 * form when the group has questions or sends a request body at once; any other setting shows a
 * register-now bottom sheet built from the group's webform title. Both requests first check
 * connectivity, show progress and observe the returned result with an observer given the activity
 * and code 1.
 */
package app.listeners

import android.content.Intent
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import api.model.GroupInfo
import api.model.GroupJoinRequestBody
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.JoiningFormActivity
import com.fendeno.ljuniversity.app.R

/**
 * The primary constructor is private, so the action code is set only by the two public
 * constructors, which differ only in argument order.
 */
class JoinGroupClickListener3 private constructor(private val action: Int, private val groupJoin: GroupInfo, private val activity: FinalJoinGroupActivity) : View.OnClickListener {
    /**
     * Argument order (activity, groupJoin) gives code 0, the admin team view.
     */
    constructor(activity: FinalJoinGroupActivity, groupJoin: GroupInfo) : this(0, groupJoin, activity)

    /**
     * Argument order (groupJoin, activity) gives code 1, the join flow.
     */
    constructor(groupJoin: GroupInfo, activity: FinalJoinGroupActivity) : this(1, groupJoin, activity)

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The role is null when the user has no status in the group; "joinGroup" is passed
                // as the first string argument.
                AppUiHelper.openGroupAdminTeam(activity, "joinGroup", activity.groupId, groupJoin.getUserStatusInGroup()?.role, groupJoin.getGroup().getGroupType(), activity.pendingTitle)
            }
            else -> {
                // The setting is compared as an exact, case-sensitive string; a null setting falls
                // through to the later branches.
                if (groupJoin.getGroup().getMembershipApprovalSettings() == "Automatic"){
                    val map = HashMap<String,Any>()
                    // The == true test counts a null fromDeeplink as false; inside the branch,
                    // string templates turn null fields into text, so a null refId is sent as
                    // "null".
                    if (activity.fromDeeplink == true){
                        map.put("ref_id","${activity.refId}")
                        map.put("utm_source","${activity.utmSource}")
                        map.put("link_type","${activity.linkType}")
                    }
                    // When offline, no request is sent and only the internet error is shown.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showProgress(1)
                        activity.homeViewModel.joinGroup("${activity.groupId}", map)
                            .observe(activity, GroupJoinObserver(activity, 1))
                    }
                    else {
                        activity.getString(R.string.internet_error)
                        activity.showInternetError()
                    }

                }
                else{
                    if (groupJoin.getGroup().getMembershipApprovalSettings() == "Selective") {
                        // Only a non-null, non-empty question list opens the form; otherwise the
                        // request is sent straight away.
                        if (groupJoin.getGroup().getGroupQA() != null && groupJoin.getGroup().getGroupQA()?.isNotEmpty()!!){
                            val intent = Intent(activity, JoiningFormActivity::class.java)
                            // The group goes in under the "MyClass" key with the attribution
                            // values, and the form's result comes back through the activity's
                            // resultLauncher.
                            intent.putExtra("MyClass",groupJoin.getGroup())
                            intent.putExtra("ref_id",activity.refId)
                            intent.putExtra("utm_source",activity.utmSource)
                            intent.putExtra("link_type",activity.linkType)
                            intent.putExtra("is_from_deeplink",activity.fromDeeplink)
                            activity.resultLauncher.launch(intent)
                        }
                        else{
                            // The request body carries only the deeplink attribution fields, each
                            // as it stands on the activity, nulls included.
                            val body = GroupJoinRequestBody()
                            body.setRefId(activity.refId)
                            body.setUtmSource(activity.utmSource)
                            body.setLinkType(activity.linkType)
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                activity.showProgress(1)
                                activity.homeViewModel.sendFeedback("${activity.groupId}", body).observe(
                                    activity, JoinGroupObserver(activity,1))
                            }
                            else {
                                activity.getString(R.string.internet_error)
                                activity.showInternetError()
                            }
                        }
                    }
                    else {
                        // Reached for any setting other than Automatic or Selective, including
                        // null.
                        val group = groupJoin.getGroup()
                        val imageSheet: View = activity.layoutInflater.inflate(R.layout.bottom_invite_people, null)
                        val partnerBottomSheet = BottomSheetDialog(activity)
                        partnerBottomSheet.setContentView(imageSheet)
                        val parent = imageSheet.parent as View
                        val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(parent)
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        // Unlike the work-status sheet, this one can be closed by back press or an
                        // outside tap.
                        partnerBottomSheet.setCancelable(true)
                        partnerBottomSheet.findViewById<ImageView>(R.id.imgIndication)!!.setImageResource(R.drawable.img_nudge_register_now)
                        partnerBottomSheet.findViewById<TextView>(R.id.txtTitles)!!.text = activity.getString(R.string.title_membership_register)
                        partnerBottomSheet.findViewById<TextView>(R.id.txtDescriptions)!!.text = group.getWebformTitle()
                        // Linkify.ALL turns web addresses, email addresses and phone numbers in
                        // the webform title into tappable links, so it has to run after the text
                        // is set.
                        Linkify.addLinks(partnerBottomSheet.findViewById<TextView>(R.id.txtDescriptions)!!, Linkify.ALL)
                        partnerBottomSheet.findViewById<TextView>(R.id.txtButtonTitle)!!.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_new_register_now, 0, 0, 0)
                        partnerBottomSheet.findViewById<TextView>(R.id.txtButtonTitle)!!.text = activity.getString(R.string.title_register_now)
                        // Tapping the send-link row is handled by OtherStreamClickListener with
                        // code 0, the sheet, the activity and the group.
                        partnerBottomSheet.findViewById<RelativeLayout>(R.id.rlSendLink)!!.setOnClickListener(OtherStreamClickListener(0,partnerBottomSheet,activity,group))
                        partnerBottomSheet.show()
                    }
                }
            }
        }
    }
}
