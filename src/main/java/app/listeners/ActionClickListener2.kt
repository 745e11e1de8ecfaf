/*
 * Routes clicks from dialogs, adapter rows and bottom sheets to one of eleven numbered actions or
 * a fallback, chosen by the integer type. Each branch casts first, second and third back to the
 * concrete objects it expects. A mismatch between type and slot contents therefore throws
 * ClassCastException at click time rather than at construction. The two secondary constructors fix
 * that pairing for types 9 and 3. A branch either updates its screen and closes a dialog, starts a
 * request and observes the result with the screen as lifecycle owner, or launches an intent or
 * share action.
 */
package app.listeners


import app.media.AppUiHelper
import share.ShareHelper
import app.adapter.AdminFeedAdapter
import app.adapter.MemberDirectoryAdapter2
import app.adapter.OfferingsAdapter
import app.adapter.TagOptionAdapter
import app.adapter.AdminPostAdapter
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.EditAboutGroupActivity
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupSurveyActivity
import com.fendeno.app.activity.MyProfileActivity
import com.fendeno.app.activity.OtpActivity
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import app.fragments.GroupOfferingFragment
import app.fragments.ProfileFragment
import app.profile.IdentityDialog as MultiSelectDialogHelper
import api.model.FeedItem
import api.model.FeedItem2 as BaseFeed
import api.model.FeedPost
import api.model.FormField as SelectionField
import api.model.OptionItem2 as SelectionOption
import api.model.ProfileResponse
import app.network.ItemLiveDataCallback
import app.media.NetworkUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * Click handler shared by several screens; [type] selects the action and
 * [first], [second] and [third] carry the objects that action works on.
 */
class ActionClickListener2(
    val type: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : View.OnClickListener {

    /**
     * Type 9 stores the field in first and the dialog in third, the reverse of the parameter
     * order, because branch 9 reads them from those slots.
     */
    constructor(dialog: AlertDialog?, field: SelectionField?, helper: MultiSelectDialogHelper) :
            this(9, field, helper, dialog)

    /**
     * Type 3 puts the layout first and the activity second, so the parameter order again differs
     * from the slot order that branch 3 casts from.
     */
    constructor(activity: GroupSurveyActivity, dialogLayout: View, dialog: AlertDialog) :
            this(3, dialogLayout, activity, dialog)

    /**
     * Slots are cast without checks, and nullable casts appear only where a branch tolerates null,
     * so a slot holding the wrong type throws.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialogLayout = first as View
                val activity = second as EditAboutGroupActivity
                val dialog: Dialog = third as AlertDialog
                // Empty text keeps the dialog open and shows a toast. Whitespace-only text counts
                // as non-empty and is sent unchanged.
                val about = dialogLayout.findViewById<EditText>(R.id.edtEditAbout).text.toString()
                if (about.isNotEmpty()) {
                    val map = HashMap<String, Any>()
                    map["about"] = about
                    // A null group id becomes the text "null" through toString before it reaches
                    // the request.
                    val groupId = activity.group?.group?.id
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Loading is shown before the request starts, and ResponseObserver type 13
                        // handles the result on the activity's lifecycle.
                        activity.setLoading(1)
                        activity.adminToolsViewModel.updateGroupAbout(groupId.toString(), map)
                            .observe(activity, ResponseObserver(13, activity))
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNoInternetDialog()
                    }
                    // The dialog closes once text is present, whether or not a network was
                    // available.
                    dialog.dismiss()
                } else {
                    activity.showToast(activity.getString(R.string.message_error))
                }
            }
            1 -> {
                val activity = first as GroupDetailsActivity
                // The two flags are read through their element; the map is built here but not
                // passed anywhere within this branch.
                val mobileVisible = second as kotlin.jvm.internal.Ref.IntRef
                val whatsappVisible = third as kotlin.jvm.internal.Ref.IntRef
                val settingsModel = HashMap<String, Any?>()
                settingsModel["group"] = activity.groupId.toString()
                settingsModel["isMobileVisible"] = mobileVisible.element
                settingsModel["isWhatsappVisible"] = whatsappVisible.element
                settingsModel["isPreference"] = 1
            }
            2 -> {
                // The sheet is dismissed first, then the poster's profile is opened. A null poster
                // passes a null id.
                val dialog: AppCompatDialog = first as BottomSheetDialog
                val activity = second as GroupFeedsActivity
                val postedBy = third as ProfileResponse?
                dialog.dismiss()
                AppUiHelper.openMemberProfileLocation(activity, postedBy?.id, activity.groupId, "posted-by")
            }
            3 -> {
                // Copies the label of the tapped option in the dialog into the activity's
                // form-type field, then closes the dialog.
                val activity = second as GroupSurveyActivity
                val dialogLayout = first as View
                val dialog: Dialog = third as AlertDialog
                (activity.findCachedViewById(R.id.txtFormType) as TextView).text =
                    dialogLayout.findViewById<TextView>(R.id.txtSurveyMonkey).text.toString()
                dialog.dismiss()
            }
            4 -> {
                val activity = first as OtpActivity
                val countryCode = second as String?
                val mobileNumber = third as String?
                val fullNumber = countryCode + mobileNumber
                val map = HashMap<String, Any>()
                map["phoneNumber"] = fullNumber
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.showProgress(1)
                    val authViewModel: AuthViewModel = activity.viewModel.value
                    // A new LiveData is created on each click. The enqueued callback fills it, and
                    // ActivityResultObserver type 20 reacts to it while the activity is alive.
                    val data = MutableLiveData<api.model.ApiResponse<api.model.LoginResponse>>()
                    authViewModel.authRepository.client.resendOtp(map)
                        .enqueue(app.network.LiveDataLoginResultCallback(data))
                    data.observe(activity, ActivityResultObserver(20, activity))
                }
            }
            5 -> {
                // Shares the tapped offering post using the group id held in second.
                val holder: RecyclerView.ViewHolder = first as OfferingsAdapter.ItemViewHolder
                val groupId = second as String?
                val item: BaseFeed = third as FeedPost
                val context: Context = holder.itemView.context
                ShareHelper.sharePost(context, groupId, item.id, "OFFERINGS_POST", "feed")
            }
            6 -> {
                // Opens the add-requirement screen in "add" mode, with the group id and group type
                // as extras.
                val holder: RecyclerView.ViewHolder = first as AdminPostAdapter.RequirementViewHolder
                val groupId = second as String?
                val groupType = third as String?
                val intent = Intent(holder.itemView.context, AddRequirementActivity::class.java)
                intent.putExtra("type", "add")
                intent.putExtra("groupId", groupId)
                intent.putExtra("group_type", groupType)
                holder.itemView.context.startActivity(intent)
            }
            7 -> {
                // Opens MyProfileActivity from a directory card, passing group id, group type and
                // a fixed location tag.
                val holder: RecyclerView.ViewHolder = first as MemberDirectoryAdapter2.MemberViewHolder
                val groupId = second as String?
                val groupType = third as String?
                val intent = Intent(holder.itemView.context, MyProfileActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("group_type", groupType)
                intent.putExtra("amplitude_location", "directory-card-edit-button")
                holder.itemView.context.startActivity(intent)
            }
            8 -> {
                val holder: RecyclerView.ViewHolder = first as AdminFeedAdapter.DonationHolder
                val groupId = second as String?
                val adminFeeds = third as FeedItem
                val context: Context = holder.itemView.context
                // The shared id comes from the item's payment-donation entry. If that entry is
                // null, a null id is passed to the share helper.
                val feed: BaseFeed? = adminFeeds.paymentDonations
                ShareHelper.sharePost(context, groupId, feed?.id, "PAYMENT_DONATION", "feed")
            }
            9 -> {
                val dialog: Dialog? = third as AlertDialog?
                val field = first as SelectionField?
                val helper = second as MultiSelectDialogHelper
                dialog?.dismiss()
                val selectedOptions = ArrayList<SelectionOption>()
                val selectedNames = ArrayList<String>()
                // A null field gives an empty option list, so nothing is written back, but the tag
                // adapter and submit button still refresh.
                val options: List<SelectionOption> = field?.options ?: ArrayList()
                // Options are walked in the field's own order, not tap order, and kept when their
                // id is in the adapter's selected set. With options A, B and C and only C then B
                // tapped, the label is "B, C".
                for (option in options) {
                    // A null adapter, or one with no selected ids, selects nothing.
                    val optionAdapter: TagOptionAdapter? = helper.optionAdapter
                    if (optionAdapter?.selectedIds?.contains(option.id) == true) {
                        selectedOptions.add(option)
                        // An option with no value is still selected but adds nothing to the label.
                        option.value?.let { selectedNames.add(it) }
                    }
                }
                field?.setValue(selectedOptions)
                field?.selectedLabel = selectedNames.joinToString(", ")
                // Refreshes the tag list and the submit button so they reflect the new selection.
                helper.tagAdapter?.notifyDataSetChanged()
                helper.updateSubmitButton()
            }
            10 -> {
                val dialog: AppCompatDialog = first as BottomSheetDialog
                val fragment: Fragment = second as GroupOfferingFragment
                val item = third as FeedPost
                dialog.dismiss()
                // A null inquiry produces the URI "tel:null".
                val mobileNumber = item.inquiry
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                val intent = Intent("android.intent.action.DIAL")
                intent.data = Uri.parse("tel:$mobileNumber")
                fragment.startActivity(intent)
            }
            else -> {
                // Any type outside 0 to 10 lands here and is handled as the profile-name dialog.
                val dialogLayout = first as View
                val fragment = second as ProfileFragment
                val dialog: Dialog = third as AlertDialog
                val firstName = dialogLayout.findViewById<EditText>(R.id.edtEditFirstName).text.toString()
                val lastName = dialogLayout.findViewById<EditText>(R.id.edtEditLastName).text.toString()
                // Both names are checked before trimming, so a name of only spaces passes and is
                // sent trimmed to empty.
                if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
                    val map = HashMap<String, Any>()
                    map["firstName"] = firstName.trim()
                    map["lastName"] = lastName.trim()
                    fragment.updateProfileName(map)
                    // The dialog closes only after valid names are handed to the fragment, so
                    // invalid input keeps it open for correction.
                    dialog.dismiss()
                } else {
                    fragment.showToast(fragment.getString(R.string.filed_error))
                }
            }
        }
    }
}
