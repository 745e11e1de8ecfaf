package app.listeners

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.AddWorkDetailsActivity
import com.fendeno.app.activity.ExploreProfileDetailsActivity
import com.fendeno.app.activity.MemberFilteredActivity
import com.fendeno.app.activity.ViewQuickAccessContacts
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.app.viewmodel.HomeViewModel
import app.adapter.ExploreProfileAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.GroupFeedAdapter3
import app.adapter.MemberDirectoryAdapter
import app.fragments.BaseFragment
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.network.DetailRefreshCallback
import app.network.LiveDataResultCallbackD
import app.network.ObjectResultCallbackB
import app.network.ResponseLiveDataCallbackE
import app.profile.GroupEventTracker
import app.profile.ProfileBinder

/**
 * Shared click listener; [kind] selects which screen action runs on [target].
 */
class PositionClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : View.OnClickListener {
    /**
     * onClick casts target to the type that belongs to kind, then runs that one action. A target
     * of the wrong type for its kind throws ClassCastException at the cast. The clicked view is
     * used only by kind 5, to hide the keyboard, and by the else branch, for its context.
     */
    override fun onClick(view: View) {
        // Kinds 0 through 28 each map to one action. Any other value, including a negative one,
        // falls to the else branch, which expects a ProfileBinder.
        when (kind) {
            0 -> {
                // Deal end date: the picker opens on the date already typed in edtEndDate, or on
                // today when that field is empty.
                val activity = target as com.fendeno.app.activity.AddDealActivity
                val text = (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.edtEndDate) as android.widget.EditText).text.toString()
                val calendar = java.util.Calendar.getInstance()
                // The same calendar and format objects are given to DealEndDateListener below. MMM
                // month names follow the device's default locale, so text must match that locale
                // to parse.
                val format = java.text.SimpleDateFormat("dd MMM yy")
                // With empty text the calendar keeps the current time. Non-empty text that does
                // not match "dd MMM yy" makes parse throw. For example, "05 Mar 24" sets the
                // calendar to 5 March 2024.
                if (text != "") {
                    calendar.time = format.parse(text)
                }
                val year = calendar.get(java.util.Calendar.YEAR)
                // Calendar.MONTH is zero-based, which is also what DatePickerDialog takes for its
                // month argument, so it is passed through unchanged.
                val month = calendar.get(java.util.Calendar.MONTH)
                val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
                val datePickerDialog = android.app.DatePickerDialog(
                    activity,
                    com.fendeno.ljuniversity.app.R.style.CustomDatePickerDialogTheme,
                    DealEndDateListener(calendar, format, activity),
                    year,
                    month,
                    day
                )
                // The minimum is one second before now, so earlier days cannot be chosen while
                // today stays selectable.
                datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
                datePickerDialog.show()
            }
            1 -> {
                val activity = target as com.fendeno.app.activity.AddHighSchoolActivity
                // The save button is disabled before the fields are read and before any request is
                // sent. Neither branch below re-enables it.
                activity.saveButton?.isEnabled = false
                val nameText = (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.edtSchoolName) as android.widget.EditText).text.toString()
                val locationText = (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.edtSchoolLocation) as android.widget.EditText).text.toString()
                val startYearText = (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.edtStartYear) as android.widget.EditText).text.toString()
                // An empty year field becomes 0, while "2015" becomes 2015. Text that is not a
                // whole number makes toInt throw NumberFormatException. The end year on the next
                // lines follows the same rule.
                val startYear = if (startYearText != "") startYearText.toInt() else 0
                val endYearText = (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.edtEndYear) as android.widget.EditText).text.toString()
                val endYear = if (endYearText != "") endYearText.toInt() else 0
                // Only the exact value "add" creates a new entry. Any other activityType, null
                // included, takes the update path, which also sends the existing record's _id.
                val isAdd = activity.activityType == "add"
                if (isAdd) {
                    // The body is a nested map: schoolLocation holds name, latitude and longitude,
                    // and a missing coordinate is sent as 0.0.
                    val params = HashMap<String, Any>()
                    params["schoolName"] = nameText
                    val location = HashMap<String, Any>()
                    location["name"] = locationText
                    location["latitude"] = activity.latitude ?: 0.0
                    location["longitude"] = activity.longitude ?: 0.0
                    params["schoolLocation"] = location
                    params["startYear"] = startYear
                    params["endYear"] = endYear
                    // The network check comes before setLoading. When offline, no request is made,
                    // the loader is not shown, and only the no-internet error appears.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.setLoading(1)
                        val vm = (activity.viewModel.value as HomeViewModel).profileRepository
                        // Each click makes a fresh LiveData. The enqueued callback posts the
                        // response into it, and the observer handles it. Because the observer is
                        // bound to the activity's lifecycle, nothing is delivered once the
                        // activity is destroyed.
                        val liveData = androidx.lifecycle.MutableLiveData<api.model.ApiResponse<api.model.ProfileResponse>>()
                        vm.client.addHighSchool(params).enqueue(ResponseLiveDataCallbackE(liveData))
                        liveData.observe(activity, ObserverRouter(2, activity))
                    } else {
                        activity.getString(com.fendeno.ljuniversity.app.R.string.internet_error)
                        activity.showNoInternetError()
                    }
                } else {
                    val params = HashMap<String, Any>()
                    params["schoolName"] = nameText
                    val location = HashMap<String, Any>()
                    location["name"] = locationText
                    location["latitude"] = activity.latitude ?: 0.0
                    location["longitude"] = activity.longitude ?: 0.0
                    params["schoolLocation"] = location
                    params["startYear"] = startYear
                    params["endYear"] = endYear
                    // When highSchool is null, the update is sent with an empty string as _id.
                    val schoolId = activity.highSchool?.id ?: ""
                    params["_id"] = schoolId
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.setLoading(1)
                        val vm = (activity.viewModel.value as HomeViewModel).profileRepository
                        val liveData = androidx.lifecycle.MutableLiveData<api.model.ApiResponse<api.model.ProfileResponse>>()
                        // The update uses a different callback and observer kind than the add
                        // path, so the two responses are handled separately.
                        vm.client.updateHighSchool(params).enqueue(LiveDataResultCallbackD(liveData))
                        liveData.observe(activity, ObserverDispatcher(3, activity))
                    } else {
                        activity.getString(com.fendeno.ljuniversity.app.R.string.internet_error)
                        activity.showNoInternetError()
                    }
                }
            }
            2 -> {
                val activity = target as com.fendeno.app.activity.AddIntroActivity
                // Attachments can only be added while creating. Any other type shows the
                // attachment_not_edit message instead.
                if (activity.type == "add") {
                    if (activity.canAddMoreFiles()) {
                        // With more than one file attached, the warning is given the slots left
                        // under a cap of 10. For example, 3 files gives 7. With zero or one file,
                        // the gallery opens directly. Nothing happens when canAddMoreFiles is
                        // false.
                        if (activity.fileViewModel.files.size > 1) {
                            val remaining = 10 - activity.fileViewModel.files.size
                            activity.fileController.showSelectLimitWarning(activity, remaining, "open_gallery")
                        } else {
                            activity.fileController.openGalleryWithIntro()
                        }
                    }
                } else {
                    activity.showMessage(activity.getString(com.fendeno.ljuniversity.app.R.string.attachment_not_edit))
                }
            }
            3 -> {
                val activity = target as com.fendeno.app.activity.AddProductsServicesActivity
                // The analytics event is logged before the entries are stored.
                GroupEventTracker(activity).client.logEvent("Products Added", null)
                activity.saveButton?.isEnabled = false
                // The entries are copied into the work session and the screen closes. No network
                // request is made here.
                activity.workViewModel.workRepository.session.setProductOrServices(activity.workViewModel.workEntries)
                activity.finish()
            }
            4 -> {
                val activity = target as com.fendeno.app.activity.AddQuestionActivity
                // The question text is trimmed before being returned as the "Question"
                // extra; -1 is Activity.RESULT_OK.
                val question = (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.edtQuestion) as android.widget.EditText).text.toString().trim()
                val intent = Intent()
                intent.putExtra("Question", question)
                activity.setResult(-1, intent)
                activity.finish()
            }
            5 -> {
                val activity = target as com.fendeno.app.activity.AddWorkDetailsActivity
                // The keyboard is hidden before the page changes or the save starts, so it does
                // not stay over the next page.
                AppUiHelper.hideKeyboard(activity, view)
                // The fragment for the pager's current index is taken from the adapter. Its
                // isRetryEnabled result decides whether this click may continue; false shows the
                // compulsory-fields message.
                val fragment = activity.pagerAdapter.getItem((activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.viewPagerAddWork) as com.fendeno.app.customview.CustomViewPager).currentItem)
                val baseFragment = fragment as BaseFragment
                if (baseFragment.isRetryEnabled()) {
                    // The last page saves; earlier pages advance the pager.
                    if ((activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.viewPagerAddWork) as com.fendeno.app.customview.CustomViewPager).currentItem == 2) {
                        // The counter view is disabled before the save request starts.
                        activity.counterView?.isEnabled = false
                        // A null session id means the work entry is new, so addWork is called.
                        // Otherwise updateWork sends it. Both paths first strip blank entries from
                        // the session with removeBlankEntries.
                        if (activity.viewModel.workRepository.session.id == null) {
                            val workExperience = activity.viewModel.workRepository.session
                            AddWorkDetailsActivity.removeBlankEntries(workExperience)
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                activity.setLoading(1)
                                val model = activity.viewModel
                                val repo = model.workRepository
                                val liveData = androidx.lifecycle.MutableLiveData<api.model.ApiResponse<api.model.ProfileResponse>>()
                                repo.apiClient.addWork(workExperience).enqueue(DetailRefreshCallback(liveData))
                                // The add response is handled by ResponseObserver kind 7, while
                                // the update below uses ObserverDispatcher kind 8.
                                liveData.observe(activity, ResponseObserver(7, activity))
                            } else {
                                activity.getString(com.fendeno.ljuniversity.app.R.string.internet_error)
                                activity.showNoInternetError()
                            }
                        } else {
                            val workExperience = activity.viewModel.workRepository.session
                            AddWorkDetailsActivity.removeBlankEntries(workExperience)
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                activity.setLoading(1)
                                val model = activity.viewModel
                                val repo = model.workRepository
                                val liveData = androidx.lifecycle.MutableLiveData<api.model.ApiResponse<api.model.ProfileResponse>>()
                                repo.apiClient.updateWork(workExperience).enqueue(DetailRefreshCallback(liveData))
                                liveData.observe(activity, ObserverDispatcher(8, activity))
                            } else {
                                activity.getString(com.fendeno.ljuniversity.app.R.string.internet_error)
                                activity.showNoInternetError()
                            }
                        }
                    } else {
                        (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.viewPagerAddWork) as com.fendeno.app.customview.CustomViewPager).setCurrentItem((activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.viewPagerAddWork) as com.fendeno.app.customview.CustomViewPager).currentItem + 1)
                        // After advancing, if the pager is now at index 2, the next label changes
                        // to save and the arrow becomes INVISIBLE (4), which keeps its layout
                        // space. The following click then takes the save path above.
                        if ((activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.viewPagerAddWork) as com.fendeno.app.customview.CustomViewPager).currentItem == 2) {
                            (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.txtNext) as android.widget.TextView).text = activity.getString(com.fendeno.ljuniversity.app.R.string.save)
                            (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgNext) as android.widget.ImageView).visibility = 4
                        }
                    }
                } else {
                    // Reached when the current page's fragment reports false from isRetryEnabled.
                    activity.showMessage("Please fill-up compulsory fields having *")
                }
            }
            6 -> {
                val activity = target as com.fendeno.app.activity.AdminToolsActivity
                // Leave-group confirmation. setCancelable(false) keeps back presses and outside
                // taps from closing it, so only yes or no dismiss it. Yes runs
                // DialogClickListener3 with kind 3.
                val builder = android.app.AlertDialog.Builder(activity, com.fendeno.ljuniversity.app.R.style.CustomDialogTheme)
                builder.setMessage(activity.getResources().getString(com.fendeno.ljuniversity.app.R.string.are_you_leave_group))
                builder.setCancelable(false)
                builder.setPositiveButton(activity.getResources().getString(com.fendeno.ljuniversity.app.R.string.yes), DialogClickListener3(3, activity))
                builder.setNegativeButton(activity.getResources().getString(com.fendeno.ljuniversity.app.R.string.no), DismissDialogListener(3))
                val dialog = builder.create()
                dialog.show()
            }
            7 -> {
                val activity = target as com.fendeno.app.activity.AppSettingActivity
                // The logout bottom sheet is inflated with a null parent and used as the dialog's
                // content.
                val dialogView = activity.getLayoutInflater().inflate(com.fendeno.ljuniversity.app.R.layout.bottom_dialog_logout, null)
                val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(activity)
                dialog.setContentView(dialogView)
                // Visibility 0 is VISIBLE. The !! throws if the inflated layout has no
                // txtDeleteAccount view. Its click handler receives both the dialog and the
                // activity.
                dialog.findViewById<android.widget.TextView>(com.fendeno.ljuniversity.app.R.id.txtDeleteAccount)!!.visibility = 0
                dialog.findViewById<android.widget.TextView>(com.fendeno.ljuniversity.app.R.id.txtDeleteAccount)!!.setOnClickListener(ClickDispatcher(8, dialog, activity))
                dialog.show()
            }
            8 -> {
                val activity = target as com.fendeno.app.activity.BaseActivity
                // This delegates to the activity's own back handling rather than calling finish,
                // so any override in BaseActivity still runs.
                activity.onBackPressed()
            }
            9 -> {
                val activity = target as com.fendeno.app.activity.CreateGroupActivity
                // resetPrivacyOptions runs first, so the private-option styling below is applied
                // last.
                activity.resetPrivacyOptions()
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgPrivate) as android.widget.ImageView).isSelected = true
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.txtPrivate) as android.widget.TextView).setTextColor(androidx.core.content.ContextCompat.getColor(activity, com.fendeno.ljuniversity.app.R.color.selected_color))
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.llGroupPrivacy) as android.widget.LinearLayout).background = androidx.core.content.ContextCompat.getDrawable(activity, com.fendeno.ljuniversity.app.R.drawable.bg_private_shape)
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgRightSelectPrivate) as android.widget.ImageView).visibility = 0
            }
            10 -> {
                val activity = target as com.fendeno.app.activity.CreateNewGroupActivity
                // Request code 0 tells the activity, in its onActivityResult, that the result came
                // from the group list.
                activity.startActivityForResult(Intent((activity as android.content.Context), com.fendeno.app.activity.GroupsListActivity::class.java), 0)
            }
            11 -> {
                val activity = target as com.fendeno.app.activity.GroupSettingsActivity
                activity.performAction("leave_admin_sub_admin")
            }
            12 -> {
                val activity = target as com.fendeno.app.activity.GroupTeamAssignRoleActivity
                val params = HashMap<String, Any>()
                // String.valueOf turns a null value into the text "null", so a missing userId,
                // groupId or selectedRole is sent as "null", not left out.
                params["user"] = java.lang.String.valueOf(activity.userId)
                params["group"] = java.lang.String.valueOf(activity.groupId)
                params["role"] = java.lang.String.valueOf(activity.selectedRole)
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.setLoading(1)
                    val adminToolsRepository = (activity.viewModel.value as AdminToolsViewModel).adminToolsRepository
                    val liveData = androidx.lifecycle.MutableLiveData<api.model.ApiResponse<Any>>()
                    // The result LiveData is typed ApiResponse<Any>, unlike the profile requests
                    // above. ResponseObserver kind 16 handles it on the activity's lifecycle.
                    adminToolsRepository.apiClient.updateGroupUser(params).enqueue(ObjectResultCallbackB(liveData))
                    liveData.observe(activity, ResponseObserver(16, activity))
                } else {
                    activity.getString(com.fendeno.ljuniversity.app.R.string.internet_error)
                    activity.showNoInternetError()
                }
            }
            13 -> {
                val activity = target as com.fendeno.app.activity.IndustryDomainFilterActivity
                // An empty selectedOption means nothing was chosen, which shows select_one_option
                // instead of opening the filtered list.
                if (activity.adapter?.selectedOption != "") {
                    val groupEventTracker = GroupEventTracker(activity)
                    // The filter event is tracked before the filtered member list starts. The
                    // intent flags it as an industry filter and carries the chosen option.
                    groupEventTracker.trackMemberDirectoryFilterApplied(activity.groupId, activity.groupType, "industry-domain")
                    val intent = Intent(activity as android.content.Context, MemberFilteredActivity::class.java)
                    intent.putExtra("groupId", activity.groupId)
                    intent.putExtra("group_type", activity.groupType)
                    intent.putExtra("is_industry_filter", true)
                    intent.putExtra("selectedOption", activity.adapter?.selectedOption)
                    activity.startActivity(intent)
                } else {
                    activity.showMessage(activity.getString(com.fendeno.ljuniversity.app.R.string.select_one_option))
                }
            }
            14 -> {
                val activity = target as com.fendeno.app.activity.LiveStreamVideoActivity
                // A short toast with fixed text is shown, and nothing else happens for this kind.
                val toast = android.widget.Toast.makeText(activity as android.content.Context, "PostClick", android.widget.Toast.LENGTH_SHORT)
                toast.show()
            }
            15 -> {
                // Clearing the search: the cross icon becomes GONE (8) and the search text is
                // emptied in place.
                val activity = target as com.fendeno.app.activity.MemberDirectorySearchActivity
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgSearchCross) as android.widget.ImageView).visibility = 8
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.searchEditText) as android.widget.EditText).text.clear()
            }
            16 -> {
                // The group-member option ends deselected and the link-of-post option ends
                // selected.
                val activity = target as com.fendeno.app.activity.OfferingSetupActivity
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgOnlyGroupMemberOffering) as android.widget.ImageView).isSelected = false
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgLinkOfPostOffering) as android.widget.ImageView).isSelected = false
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgLinkOfPostOffering) as android.widget.ImageView).isSelected = true
            }
            17 -> {
                val activity = target as com.fendeno.app.activity.QuickAccessActivity
                // The group id, user role and group type are forwarded unchanged to the contacts
                // screen.
                val intent = Intent(activity as android.content.Context, ViewQuickAccessContacts::class.java)
                intent.putExtra("groupId", activity.groupId)
                intent.putExtra("user_role", activity.userRole)
                intent.putExtra("group_type", activity.groupType)
                activity.startActivity(intent)
            }
            18 -> {
                val activity = target as com.fendeno.app.activity.RequirementSetupActivity
                // resetSelections runs before the public-comment option is marked, so that mark is
                // the one that remains.
                activity.resetSelections()
                (activity.findCachedViewById(com.fendeno.ljuniversity.app.R.id.imgPublicComment) as android.widget.ImageView).isSelected = true
            }
            19 -> {
                val activity = target as com.fendeno.app.activity.UserGroupProfileActivity
                val intent = Intent(activity as android.content.Context, com.fendeno.app.activity.MyProfileActivity::class.java)
                // The safe calls put null extras when groupData or its group is missing.
                // "you-option" is passed as a fixed value under amplitude_location.
                intent.putExtra("groupId", activity.groupData?.group?.id)
                intent.putExtra("group_type", activity.groupData?.group?.groupType)
                intent.putExtra("amplitude_location", "you-option")
                activity.startActivity(intent)
            }
            20 -> {
                val activity = target as com.fendeno.app.activity.VideoPlayerActivity
                activity.finish()
            }
            21 -> {
                val activity = target as com.fendeno.app.activity.ViewQuickAccessAddressActivity
                val intent = Intent(activity as android.content.Context, com.fendeno.app.activity.AddAddressActivity::class.java)
                intent.putExtra("groupId", activity.groupId)
                // The address screen is always opened in "add" mode from here.
                intent.putExtra("type", "add")
                activity.startActivity(intent)
            }
            22 -> {
                val activity = target as com.fendeno.app.activity.WritePostActivity
                // This mirrors kind 2: the camera opens only when creating, and only while
                // canAddAttachment allows another item.
                if (activity.type == "add") {
                    if (activity.canAddAttachment()) {
                        // The camera opens only while another attachment may be added; in edit
                        // mode attachments cannot change.
                        activity.fileController.requestCameraCapture()
                    }
                } else {
                    activity.showMessage(activity.getString(com.fendeno.ljuniversity.app.R.string.attachment_not_edit))
                }
            }
            23 -> {
                val holder = target as ExploreProfileAdapter.ExploreProfileItemViewHolder
                // The item view's context starts the profile details screen, and the intent
                // carries no extras.
                val intent = Intent(holder.itemView.context, ExploreProfileDetailsActivity::class.java)
                holder.itemView.context.startActivity(intent)
            }
            24 -> {
                val holder = target as GroupFeedAdapter2.IntroductionViewHolder
                // This branch and the three after it pass the click to a listener held by the
                // holder or given as target. They do no work of their own.
                holder.listener.onRefresh()
            }
            25 -> {
                val holder = target as GroupFeedAdapter2.MemberInfoViewHolder
                holder.listener.onDismiss()
            }
            26 -> {
                val listener = target as GroupFeedAdapter3.GroupFeedClickListener
                listener.onStartDiscussion()
            }
            27 -> {
                val listener = target as MemberDirectoryAdapter.MemberDirectoryListener
                listener.onUpdateRequested()
            }
            28 -> {
                val snackbar = target as com.google.android.material.snackbar.Snackbar
                // The snackbar itself is the target, so the click only dismisses it.
                snackbar.dismiss()
            }
            else -> {
                // Fallback: any kind not matched above. When the binder's action is "joinGroup",
                // the click does nothing. Otherwise the profile is bound with the view's context,
                // and a null status or profile gives null arguments.
                val binder = target as ProfileBinder
                if (binder.action != "joinGroup") {
                    val context = view.context
                    val userStatus = binder.userStatus?.userStatus
                    val profileId = binder.profile?.id
                    binder.bindProfile(context, userStatus, profileId)
                }
            }
        }
    }
}
