/*
 * Click handler on the group member profile screen with two behaviors chosen by the constructor
 * used: one calls unblockUser for the activity's group and user and observes the reply, the other
 * dismisses the sheet and shows the member's identity choices either through the identity dialog
 * or in a new bottom sheet list. The dialog passed in is handed on to the observer or dismissed.
 */
package app.listeners



import api.model.ApiResponse
import androidx.lifecycle.MutableLiveData
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupMemberProfileActivity
import app.adapter.TagGroupAdapter
import app.media.NetworkUtils
import app.network.ObjectResultCallbackF
import app.profile.IdentityDialog
import com.fendeno.ljuniversity.app.R

// variant 0 sends the member request, variant 1 opens the identity list
class MemberProfileClickListener2 private constructor(val variant: Int, val dialog: BottomSheetDialog, val activity: GroupMemberProfileActivity) : View.OnClickListener {

    /**
     * Argument order alone picks the variant: dialog first gives 1, the identity list.
     */
    constructor(dialog: BottomSheetDialog, activity: GroupMemberProfileActivity) : this(1, dialog, activity)

    /**
     * Activity first gives variant 0, the unblock request.
     */
    constructor(activity: GroupMemberProfileActivity, dialog: BottomSheetDialog) : this(0, dialog, activity)

    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                if (NetworkUtils.isInternetAvailable(activity)) {
                    activity.showProgress(1)
                    val profileViewModel = activity.profileViewModel
                    val groupId = activity.groupId.toString()
                    val userId = activity.userId.toString()
                    val data = MutableLiveData<ApiResponse<Any>>()
                    // ObjectResultCallbackF posts the call's outcome into data, which
                    // ProfileObserver variant 1 observes against the activity's lifecycle, so
                    // delivery stops once the activity is destroyed.
                    profileViewModel.adminToolsRepository.apiClient.unblockUser(groupId, userId).enqueue(ObjectResultCallbackF(data))
                    data.observe(activity, ProfileObserver(activity, dialog, 1))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternetMessage()
                }
            }
            else -> {
                dialog.dismiss()
                // Only the first identity decides the layout; a null list, null data or an empty
                // list gives null and takes the single-row path.
                val firstIdentity = activity.groupData?.dynamicForm?.firstOrNull()
                if (firstIdentity?.displayType == "MULTI_ROW") {
                    activity.identityDialog?.showIdentityDialog(0)
                } else {
                    val bottomSheet = activity.layoutInflater.inflate(R.layout.bottom_dialog_list, null)
                    val listDialog = BottomSheetDialog(activity)
                    listDialog.setContentView(bottomSheet)
                    // The behavior lives on the sheet's container, the parent of the inflated
                    // view, which exists only after setContentView; expanding it opens the list at
                    // full height.
                    val behavior = BottomSheetBehavior.from(bottomSheet.parent as View)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    val layoutManager = LinearLayoutManager(activity)
                    (listDialog.findViewById<View>(R.id.rvSingleRowIdentity) as RecyclerView).layoutManager = layoutManager
                    // The adapter is stored on the activity and is null when the form list is
                    // null, leaving the list without content.
                    activity.identityAdapter = activity.groupData?.dynamicForm?.let { TagGroupAdapter(activity, it, activity) }
                    (listDialog.findViewById<View>(R.id.rvSingleRowIdentity) as RecyclerView).adapter = activity.identityAdapter
                    (listDialog.findViewById<View>(R.id.rlAddNew) as RelativeLayout).setOnClickListener(MemberProfileClickListener(activity, 1))
                    listDialog.show()
                }
            }
        }
    }
}
