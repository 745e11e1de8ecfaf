/*
 * Handles clicks for many screens with one listener class, where the integer kind picks the action
 * and the target is cast to the screen, dialog or callback that action needs. Most actions act
 * only on the UI: showing a sheet, starting another activity, dismissing a dialog or forwarding to
 * an adapter callback. The invite action (kind 11) reads three form fields, sends an invite
 * request and observes its result. Kind and target are fixed at construction, so each click
 * repeats the same action.
 */
package app.listeners

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hbb20.CountryCodePicker
import com.karumi.dexter.Dexter
import com.fendeno.app.activity.AddLinksActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.app.activity.ImagePickerActivity
import com.fendeno.app.activity.IntroActivity
import com.fendeno.app.activity.SearchIndustryDomainActivity
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.app.activity.SelectLanguageActivity
import com.fendeno.app.activity.UpdateBasicProfileActivity
import com.fendeno.app.activity.UserGroupProfileActivity
import com.fendeno.app.activity.VideoPlayerActivity
import com.fendeno.app.activity.ViewQuickAccessLinksActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R
import api.model.ApiResponse
import app.adapter.AdminFeedAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.GroupFeedAdapter3
import app.fragments.AddMembersFragment
import app.fragments.ImagePermissionListener
import app.fragments.ImagePickedCallback
import app.fragments.IndustryDomainFragment
import app.fragments.OrganizationDetailsFragment
import app.fragments.WorkDurationFragment
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.network.ResultCallbackG
import app.profile.GroupEventTracker

/**
 * The kind decides which cast is made on target, so a target of the wrong type throws
 * ClassCastException only when the view is clicked. Any kind above 13 is treated as a
 * WorkDurationFragment.
 */
class ClickActionListener2(
    val kind: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as SelectFolderActivity
                GroupEventTracker(activity).trackInfoButtonClicked("custom-folder-page")
                // The layout is inflated with no parent, and every click builds and shows a new
                // bottom sheet.
                val sheetView = activity.layoutInflater.inflate(R.layout.bottom_dialog_select_folder, null)
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(sheetView)
                dialog.show()
            }

            1 -> {
                val activity = target as SelectLanguageActivity
                // An empty selection shows an error toast and stores false under
                // "pref_is_language". Any other value stores true, opens the intro screen and
                // finishes this screen so Back does not return to it.
                if (activity.selectedLanguage == "") {
                    activity.showToast(activity.getString(R.string.language_error))
                    activity.preferenceStore?.put(false, "pref_is_language")
                } else {
                    activity.preferenceStore?.put(true, "pref_is_language")
                    activity.startActivity(Intent(activity, IntroActivity::class.java))
                    activity.finish()
                }
            }

            2 -> {
                val activity = target as UpdateBasicProfileActivity
                // Clearing the other gender options first leaves imgPrefer as the only selected
                // one, matching the "Other" value stored next.
                activity.resetGenderSelection()
                activity.findViewById<ImageView>(R.id.imgPrefer).isSelected = true
                activity.gender = "Other"
            }

            3 -> {
                val activity = target as UserGroupProfileActivity
                val group = activity.groupData
                val intent = Intent(activity, GroupSettingsActivity::class.java)
                // The group goes under the "MyClass" extra, and "you-option" is passed as the
                // "amplitude_location" extra.
                intent.putExtra("MyClass", group)
                intent.putExtra("amplitude_location", "you-option")
                activity.startActivity(intent)
            }

            4 -> (target as AlertDialog).dismiss()
            5 -> {
                val activity = target as VideoPlayerActivity
                // The download event is tracked before videoItem is checked, so it is recorded
                // even when nothing is downloaded.
                GroupEventTracker(activity).trackPostAttachmentDownloaded(
                    activity.groupId,
                    activity.groupType
                )
                activity.videoItem?.let {
                    activity.fileController.showDownloadDialog(
                        activity, it, activity.findViewById<FrameLayout>(R.id.frmMain)
                    )
                }
                // The download call receives the activity and its root layout; the activity
                // finishes only when there was no video item to download.
                if (activity.videoItem == null) activity.finish()
            }

            6 -> {
                val activity = target as ViewQuickAccessLinksActivity
                val intent = Intent(activity, AddLinksActivity::class.java)
                intent.putExtra("groupId", activity.groupId)
                // Opens the link editor for this group with "add" as its type.
                intent.putExtra("type", "add")
                activity.startActivity(intent)
            }

            7 -> {
                val activity = target as WritePostActivity
                // Attachments can be added only while the post type is "add". Otherwise a toast
                // explains that attachments cannot be edited.
                if (activity.type == "add") {
                    if (activity.canAddAttachment()) {
                        // With more than one attachment, a limit warning is shown with the
                        // remaining slots: 3 attachments give 10 - 3 = 7. With zero or one
                        // attachment, the document picker opens directly.
                        if (activity.fileUploadViewModel.attachments.size > 1) {
                            val size = 10 - activity.fileUploadViewModel.attachments.size
                            activity.fileController.showSelectLimitWarning(activity, size, "open_document")
                        } else {
                            activity.fileController.requestDocumentPicker()
                        }
                    }
                } else {
                    activity.showToast(activity.getString(R.string.attachment_not_edit))
                }
            }

            // Kinds 8 to 10 only forward the click to an adapter-side listener.
            8 -> (target as GroupFeedAdapter2.EventViewHolder).listener.onEmpty()
            9 -> (target as GroupFeedAdapter3.GroupFeedClickListener).onAddPoll()
            10 -> (target as AdminFeedAdapter.AdminFeedListener).onRefresh()
            11 -> {
                val fragment = target as AddMembersFragment
                fragment.inviterName = fragment.requireView().findViewById<EditText>(R.id.edtInvited).getText().toString()
                val phoneNumber = fragment.requireView().findViewById<EditText>(R.id.edtNumber).getText().toString()
                // The phone number is "+" plus the picker's country code plus the typed digits:
                // code "91" and "9876543210" give "+919876543210".
                fragment.userPhone = "+" + fragment.requireView().findViewById<CountryCodePicker>(R.id.ccp).getSelectedCountryCode() + phoneNumber
                // The check uses the raw typed number, not userPhone, because userPhone always
                // contains at least the "+" prefix.
                if ((fragment.inviterName.toString().length > 0) && (phoneNumber.length > 0)) {
                    val number = fragment.userPhone.toString()
                    val context = fragment.context
                    if (NetworkUtils.isOnline(context)) {
                        // The loading state is set before the request; ContactObserver receives
                        // the result through the LiveData below.
                        fragment.setLoading(1)
                        val viewModel = fragment.viewModel.value
                        val iID = fragment.groupId.toString()
                        val liveData = MutableLiveData<ApiResponse<Any>>()
                        // The request body is a map with the group id under "group" and the full
                        // number under "phoneNumber". The callback writes the response into
                        // liveData.
                        viewModel.adminToolsRepository.apiClient.inviteUser(hashMapOf<String, Any>("group" to iID, "phoneNumber" to number)).enqueue(app.network.ObjectResultCallback(liveData))
                        // Observing on the view lifecycle owner stops updates once the fragment's
                        // view is destroyed. Code 27 selects the invite handling in
                        // ContactObserver.
                        liveData.observe(fragment.getViewLifecycleOwner(), ContactObserver(27, fragment))
                    } else {
                        fragment.getString(R.string.internet_error)
                        // When offline, a retry dialog is shown.
                        fragment.showRetryDialog()
                    }
                } else {
                    fragment.showToast(fragment.getString(R.string.error_all_filed))
                }
                val context = fragment.requireContext()
                // The keyboard is hidden on every path: after a sent request, after the offline
                // prompt and after the validation toast.
                AppUiHelper.hideKeyboard(context, view)
            }

            12 -> {
                val fragment = target as IndustryDomainFragment
                fragment.startActivity(Intent(fragment.requireContext(), SearchIndustryDomainActivity::class.java))
            }
            13 -> {
                val fragment = target as OrganizationDetailsFragment
                // On API 33 and later, the picker dialog opens with no runtime permission request.
                // On earlier versions, Dexter first asks for CAMERA and WRITE_EXTERNAL_STORAGE,
                // and ImagePermissionListener handles the outcome.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val activity = fragment.requireActivity()
                    ImagePickerActivity.showPickerDialog(activity, ImagePickedCallback(fragment))
                } else {
                    Dexter.withContext(fragment.requireActivity())
                        .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(ImagePermissionListener(fragment))
                        .check()
                }
            }

            else -> {
                val fragment = target as WorkDurationFragment
                fragment.showRoleDialog()
            }
        }
    }
}
