/*
 * Routes clicks from many screens through one View.OnClickListener. The integer action picks a
 * branch of onClick, and that branch casts target to the screen type it expects, so a mismatched
 * pair throws ClassCastException at click time. Most branches read the target's views through
 * findViewById and then do one of three things: change selection or visibility, open another
 * screen with extras, or send a request. Network branches check connectivity and show progress.
 * They then enqueue a call whose callback posts into a fresh MutableLiveData, which is observed
 * with the target as lifecycle owner so a numbered observer handles the reply. The listener holds
 * only action and target; every value it reads or writes lives on the target.
 */
package app.listeners

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.util.Patterns
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.model.ApiResponse
import api.model.GroupInquiry
import api.model.ContactDetails
import api.model.PostRequest
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.network.ContactDetailsCallback
import app.network.RegisterGroupCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.app.activity.AddCommitteeMemberActivity
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddLinksActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.AdminToolsActivity
import com.fendeno.app.activity.AllDealActivity
import com.fendeno.app.activity.AppSettingActivity
import com.fendeno.app.activity.AskQuestionActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.CreateGroupActivity
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.EventMeetingDetailsActivity
import com.fendeno.app.activity.ExploreProfileActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.GroupJoiningRequestActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.GroupTeamAssignRoleActivity
import com.fendeno.app.activity.ImageCompressionActivity
import com.fendeno.app.activity.IntroActivity
import com.fendeno.app.activity.JoinGroupActivity
import com.fendeno.app.activity.MatrimonyActivity
import com.fendeno.app.activity.MessageActivity
import com.fendeno.app.activity.OfferingSetupActivity
import com.fendeno.app.activity.OnBoardingActivity
import com.fendeno.app.activity.PostingLimitActivity
import com.fendeno.app.activity.QuickAccessActivity
import com.fendeno.app.activity.QuickProfileActivity
import com.fendeno.app.activity.RequirementSetupActivity
import com.fendeno.app.activity.ViewQuickAccessAddressActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern

// Shared click listener; [action] selects which screen's handler runs on [target].
class DispatchingClickListener(val action: Int, val target: Any) : View.OnClickListener {

    /**
     * Runs exactly one branch per click. Any action value outside 0 to 28 falls to the last
     * branch, which expects a RequirementSetupActivity.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Passes the field key "startYear" and the field's current text, so the picker can
                // start from the year already entered.
                val activity = target as AddCollegeActivity
                activity.showDatePicker("startYear", activity.findViewById<EditText>(R.id.edtStartYear).getText().toString())
            }

            1 -> {
                val activity = target as AddCommitteeMemberActivity
                // Builds the change-position dialog. The layout is inflated with a null parent
                // because the dialog supplies its own window.
                val alertDialog = AlertDialog.Builder(activity)
                val inflater = LayoutInflater.from(activity)
                val dialogView: View = inflater.inflate(R.layout.dialog_change_position, null)
                alertDialog.setView(dialogView)
                val mDialog = alertDialog.create()
                // A transparent window background means only the inflated layout's own background
                // is drawn around the content.
                mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // Cancelable, so the back key closes the dialog.
                mDialog.setCancelable(true)
                mDialog.show()
            }

            2 -> {
                val activity = target as AddContactActivity
                // numberView is copied to a local so the null check and the call use the same
                // value. When it is null the click does nothing.
                val item = activity.numberView
                if (item != null) {
                    activity.removeNumberField(view, item)
                }
            }

            3 -> {
                val activity = target as AddHighSchoolActivity
                // Same as the start-year picker, but for the "endYear" field of the high-school
                // form.
                activity.showDatePicker("endYear", activity.findViewById<EditText>(R.id.edtEndYear).getText().toString())
            }

            4 -> {
                val activity = target as AddIntroActivity
                // The post button is disabled before sending so repeated taps cannot create
                // duplicate intros; the screen enables it again when the send fails.
                activity.postButton?.isEnabled = false
                // Picked files are uploaded first; then a new intro is published or the edited
                // one saved.
                activity.submitPost()
            }
            // Saves a link. A new ContactDetails is built from the three fields on every click, so
            // an earlier request object is never reused.
            5 -> {
                val activity = target as AddLinksActivity
                val title = activity.findViewById<EditText>(R.id.edtLinkTitle).getText().toString()
                val link = activity.findViewById<EditText>(R.id.edtAddLink).getText().toString()
                val moreDetails = activity.findViewById<EditText>(R.id.edtMoreDetails).getText().toString()
                activity.addLinkRequest = ContactDetails()
                activity.addLinkRequest.setTitle(title)
                activity.addLinkRequest.setAddLink(link)
                activity.addLinkRequest.setDetails(moreDetails)
                // A type of "add" creates a link; any other value, including null, takes the
                // update path for the link being edited.
                if (activity.type.equals("add")) {
                    // Pattern.matches requires the whole text to match the platform WEB_URL
                    // pattern. A link with extra words around a URL is rejected with the
                    // invalid-URL toast.
                    if (Pattern.matches(Patterns.WEB_URL.toString(), link)) {
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            // Progress is shown before the call is enqueued. The observer attached
                            // below handles the response.
                            activity.showProgress(1)
                            val repository = activity.viewModel.quickAccessRepository
                            val data = MutableLiveData<ApiResponse<ContactDetails>>()
                            // The callback posts the result into data. The observer is registered
                            // after enqueue, but LiveData still delivers a value posted earlier
                            // once the owner is active.
                            repository.client.createImplink(repository.query, activity.addLinkRequest)
                                .enqueue(ContactDetailsCallback(data))
                            data.observe(activity, ResponseObserver(5, activity))
                        } else {
                            activity.getString(R.string.internet_error)
                            activity.showNoInternet()
                        }
                    } else {
                        activity.showToast(activity.getString(R.string.error_valid_url))
                    }
                } else {
                    // For an edit, the request carries the id of the link being edited, and the
                    // same id is also passed as the path argument below.
                    activity.addLinkRequest.setId(activity.editLink?.getId())
                    if (Pattern.matches(Patterns.WEB_URL.toString(), link)) {
                        val linkID = activity.editLink?.getId()
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            activity.showProgress(1)
                            val repository = activity.viewModel.quickAccessRepository
                            val data = MutableLiveData<ApiResponse<ContactDetails>>()
                            repository.client.updateImplink(
                                repository.query,
                                linkID.toString(),
                                activity.addLinkRequest
                            ).enqueue(ContactDetailsCallback(data))
                            // The edit result is handled by a different observer code than the
                            // create result above, so the screen can react to each separately.
                            data.observe(activity, ObserverDispatcher(6, activity))
                        } else {
                            activity.getString(R.string.internet_error)
                            activity.showNoInternet()
                        }
                    } else {
                        activity.showToast(activity.getString(R.string.error_valid_url))
                    }
                }
            }

            // Opens an end-date picker for the sponsor form. The picker starts on the date already
            // typed, or on today when the field is empty.
            6 -> {
                val activity = target as AddSponsorActivity
                val endDate = activity.findViewById<EditText>(R.id.edtEndDate).getText().toString()
                val calendar = Calendar.getInstance()
                // The format must match the text the end-date field holds, for example "05 Mar
                // 24". Text in another shape makes parse throw ParseException.
                val sdf = SimpleDateFormat("dd MMM yy")
                if (endDate != "") {
                    val date = sdf.parse(endDate)
                    calendar.setTime(date)
                }
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects. For "05
                // Mar 24" this gives year 2024, month 2, day 5.
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                // EndDateSetListener receives the same calendar and format, so the chosen date is
                // written back in the same "dd MMM yy" shape that is parsed here.
                val datePickerDialog2 = DatePickerDialog(
                    activity, R.style.CustomDatePickerDialogTheme,
                    EndDateSetListener(calendar, sdf, activity), year, month, dayOfMonth
                )
                // Sets the earliest selectable date to one second before now, so past days are
                // disabled while today stays selectable.
                datePickerDialog2.datePicker.minDate = System.currentTimeMillis() - 1000
                datePickerDialog2.show()
            }

            7 -> {
                val activity = target as AdminToolsActivity
                val intent = Intent(activity, GroupJoiningRequestActivity::class.java)
                // The receiving screen reads the group from the "id" extra, taken from the admin
                // screen's itemId.
                intent.putExtra("id", activity.itemId)
                activity.startActivity(intent)
            }

            8 -> {
                val activity = target as AllDealActivity
                val intent2 = Intent(activity, AddDealActivity::class.java)
                intent2.putExtra("type", "add")
                // Launched through addDealLauncher rather than startActivity, so the result of the
                // add-deal screen returns to that launcher's callback on AllDealActivity.
                activity.addDealLauncher.launch(intent2)
            }

            9 -> {
                val activity = target as AppSettingActivity
                // Opens a fixed privacy-policy address through the shared helper.
                AppUiHelper.openUrl(activity, "https://portal.example/privacy-policy")
            }

            10 -> {
                val activity = target as AskQuestionActivity
                // Toggles the poll panel. Opening it first clears other attachment views so only
                // the poll is active; closing it just hides it and deselects the icon.
                if (activity.findViewById<View>(R.id.rlPollView).getVisibility() == View.GONE) {
                    activity.resetAttachmentViews()
                    activity.findViewById<View>(R.id.imgAddPoll).setSelected(true)
                    activity.findViewById<View>(R.id.rlPollView).setVisibility(View.VISIBLE)
                } else {
                    activity.findViewById<View>(R.id.imgAddPoll).setSelected(false)
                    activity.findViewById<View>(R.id.rlPollView).setVisibility(View.GONE)
                }
            }

            11 -> {
                // Any BaseActivity can use this branch, because it only triggers back navigation.
                val activity = target as BaseActivity
                activity.onBackPressed()
            }

            12 -> {
                val activity = target as CollectPaymentDonationActivity
                // Both payment icons are cleared, then the payment-link icon is selected, so after
                // this branch only the payment link is marked.
                activity.findViewById<View>(R.id.imgPaymentLink).setSelected(false)
                activity.findViewById<View>(R.id.imgBankDetails).setSelected(false)
                activity.findViewById<View>(R.id.imgPaymentLink).setSelected(true)
                activity.findViewById<EditText>(R.id.edtAccountDetails)
                    .setHint(activity.getResources().getString(R.string.hint_add_payment_link))
                // paymentMode is the value the screen later sends; "PAYMENTLINK" matches the hint
                // just set on the account-details field.
                activity.paymentMode = "PAYMENTLINK"
            }

            13 -> {
                val activity = target as CreateGroupActivity
                val intentJoinGroup = Intent(activity, JoinGroupActivity::class.java)
                activity.startActivity(intentJoinGroup)
            }

            14 -> {
                val activity = target as CreateNewGroupActivity
                val nameOfGroup = activity.findViewById<EditText>(R.id.edtNameOfGroup).text.toString()
                val selectType = activity.findViewById<TextView>(R.id.txtSelectedGroupName).text.toString()
                val approxSize = activity.findViewById<TextView>(R.id.txtApproxGroup).text.toString()
                // The user name and phone number are stored on the activity before validation, so
                // they are kept even when the form is rejected.
                activity.userName = activity.findViewById<TextView>(R.id.txtUsersName).text.toString()
                activity.phoneNumber = activity.findViewById<TextView>(R.id.txtPhoneNumber).text.toString()
                // The two picker labels still showing their placeholder strings counts as nothing
                // chosen. For example, a group type text equal to select_your_group_type fails the
                // check, as does any empty name or number.
                if (nameOfGroup.length > 0 && selectType != activity.getString(R.string.select_your_group_type) && approxSize != activity.getString(
                        R.string.approx_group_size
                    ) && activity.userName.length > 0 && activity.phoneNumber.length > 0
                ) {
                    // The inquiry is sent as a plain map; the keys are the field names of the
                    // request body.
                    val map = HashMap<String, Any>()
                    map.put("groupName", nameOfGroup)
                    map.put("groupType", selectType)
                    map.put("groupSize", approxSize)
                    map.put("userName", activity.userName)
                    map.put("phoneNumber", activity.phoneNumber)
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showProgress(1)
                        val repository = activity.homeViewModel.authRepository
                        // A GroupInquiry result goes to observer code 13, which handles the reply
                        // on CreateNewGroupActivity.
                        val createEventMeetingResponseLiveData2 = MutableLiveData<ApiResponse<GroupInquiry>>()
                        repository.client.sendGroupInquiry(map)
                            .enqueue(RegisterGroupCallback(createEventMeetingResponseLiveData2))
                        createEventMeetingResponseLiveData2.observe(activity, ObserverDispatcher(13, activity))
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNoInternet()
                    }
                } else {
                    activity.showToast(activity.getString(R.string.error_all_filed))
                }
            }

            15 -> {
                val activity = target as EventMeetingDetailsActivity
                activity.findViewById<View>(R.id.txtIAmInterested).setVisibility(View.VISIBLE)
                activity.findViewById<View>(R.id.Interested).setVisibility(View.GONE)
                activity.findViewById<View>(R.id.rlInterestedView).setVisibility(View.GONE)
            }

            16 -> {
                val activity = target as FilterPostActivity
                // feedType picks which compose screen opens. An unknown or null value matches no
                // branch, and the click does nothing.
                val label: String? = activity.feedType
                when (label) {
                    "OFFERINGS_POST" -> {
                        // Each compose screen gets the same extras: "add" mode, the group id and
                        // type, the page number as "post_limit", and "direct-btn" as the source
                        // location.
                        val intent3 = Intent(activity, AddYourOfferActivity::class.java)
                        intent3.putExtra("type", "add")
                        intent3.putExtra("groupId", activity.groupId)
                        intent3.putExtra("group_type", activity.groupType)
                        intent3.putExtra("post_limit", activity.pageNumber)
                        intent3.putExtra("amplitude_location", "direct-btn")
                        activity.startActivity(intent3)
                    }

                    "REQUIREMENTS_POST" -> {
                        val intent4 = Intent(activity, AddRequirementActivity::class.java)
                        intent4.putExtra("type", "add")
                        intent4.putExtra("groupId", activity.groupId)
                        intent4.putExtra("group_type", activity.groupType)
                        intent4.putExtra("post_limit", activity.pageNumber)
                        intent4.putExtra("amplitude_location", "direct-btn")
                        activity.startActivity(intent4)
                    }

                    "JOB_POST" -> {
                        val intent5 = Intent(activity, AddJobOpeningActivity::class.java)
                        intent5.putExtra("type", "add")
                        intent5.putExtra("groupId", activity.groupId)
                        intent5.putExtra("group_type", activity.groupType)
                        intent5.putExtra("post_limit", activity.pageNumber)
                        intent5.putExtra("amplitude_location", "direct-btn")
                        activity.startActivity(intent5)
                    }

                    "INTRODUCTION" -> {
                        // An introduction screen opens only while isLoading is true. Otherwise the
                        // already-introduced toast is shown and nothing opens.
                        if (activity.isLoading) {
                            val intent6 = Intent(activity, AddIntroActivity::class.java)
                            // Intro and forum posts also pass the user's role, which the other
                            // compose screens do not receive.
                            intent6.putExtra("user_role", activity.userRole)
                            intent6.putExtra("type", "add")
                            intent6.putExtra("groupId", activity.groupId)
                            intent6.putExtra("group_type", activity.groupType)
                            intent6.putExtra("post_limit", activity.pageNumber)
                            intent6.putExtra("amplitude_location", "direct-btn")
                            activity.startActivity(intent6)
                        } else {
                            AppUiHelper.showToast(
                                activity,
                                activity.getString(R.string.title_already_intro)
                            )
                        }
                    }

                    "FORUM_POST" -> {
                        val intent7 = Intent(activity, WritePostActivity::class.java)
                        intent7.putExtra("user_role", activity.userRole)
                        intent7.putExtra("type", "add")
                        intent7.putExtra("groupId", activity.groupId)
                        intent7.putExtra("group_type", activity.groupType)
                        intent7.putExtra("post_limit", activity.pageNumber)
                        intent7.putExtra("amplitude_location", "direct-btn")
                        activity.startActivity(intent7)
                    }

                    "EVENT" -> {
                        val intent8 = Intent(activity, EventMeetingActivity::class.java)
                        intent8.putExtra("type", "add")
                        intent8.putExtra("groupId", activity.groupId)
                        intent8.putExtra("group_type", activity.groupType)
                        intent8.putExtra("post_limit", activity.pageNumber)
                        intent8.putExtra("amplitude_location", "direct-btn")
                        activity.startActivity(intent8)
                    }

                    "ADMIN_POST" -> {
                        val intent9 = Intent(activity, CreateAdminPostActivity::class.java)
                        intent9.putExtra("type", "add")
                        intent9.putExtra("groupId", activity.groupId)
                        intent9.putExtra("group_type", activity.groupType)
                        intent9.putExtra("post_limit", activity.pageNumber)
                        intent9.putExtra("amplitude_location", "direct-btn")
                        activity.startActivity(intent9)
                    }
                }
            }

            17 -> {
                // Here target is a bottom sheet rather than an activity; the click just closes it.
                val activity = target as BottomSheetDialog
                activity.dismiss()
            }

            18 -> {
                val activity = target as GroupMemberProfileActivity
                val profile = activity.memberProfile
                // Builds a WhatsApp message to the group's support contact. It names the member,
                // the group and the app, and the group user whose contact is requested.
                val message =
                    "Hello, Admin!\n\nI am ${profile?.firstName} ${profile?.lastName}, member of ${
                        activity.groupData?.groupUser
                            ?.group?.name
                    } group on ${activity.getString(R.string.app_name)} app.\n\nI want to contact ${activity.groupData?.groupUser
                        ?.user?.firstName} ${activity.groupData?.groupUser?.user?.lastName} from our group.\n\nPlease help me with the contact details.\n\nThank you!"
                // The number comes from the group's supportContact and may be null when group data
                // has not loaded.
                AppUiHelper.openWhatsApp(
                    activity,
                    activity.groupData?.groupUser?.group?.supportContact,
                    message
                )
            }

            19 -> {
                val activity = target as GroupMenuActivity
                // The popup is anchored to the admin-tools icon inside the admin menu item's
                // action view, so it opens beneath that icon.
                val adminMenuItem = activity.adminMenuItem
                val menuView = adminMenuItem?.actionView
                val imgAdminTools = menuView?.findViewById<ImageView>(R.id.imgAdminTools)
                val contextThemeWrapper = ContextThemeWrapper(activity, R.style.PopupMenu)
                val popup = PopupMenu(contextThemeWrapper, imgAdminTools, Gravity.END)
                // The popup menu inflated here is handled by MenuItemClickListener with code 1.
                popup.getMenuInflater().inflate(R.menu.popup_menu_leave_group, popup.getMenu())
                // Shows divider lines between menu groups defined in the menu resource.
                MenuCompat.setGroupDividerEnabled(popup.getMenu(), true)
                popup.setOnMenuItemClickListener(MenuItemClickListener(activity, 1))
                popup.show()
            }

            20 -> {
                val activity = target as GroupTeamAssignRoleActivity
                // Clears every role choice first, so only the co-admin option ends up selected.
                activity.clearRoleSelection()
                activity.findViewById<ImageView>(R.id.imgCoAdmin).setSelected(true)
                activity.findViewById<TextView>(R.id.txtCoAdmin).setSelected(true)
                activity.findViewById<LinearLayout>(R.id.llGroupRole)
                    .setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_private_shape))
                activity.findViewById<View>(R.id.imgRightSelectCoAdmin).setVisibility(View.VISIBLE)
                // "SUBADMIN" is the role value stored for the later assign call when co-admin is
                // picked.
                activity.selectedRole = "SUBADMIN"
            }

            21 -> {
                val activity = target as ImageCompressionActivity
                // Copied to a local so the value checked for null is the one handed to the
                // coroutine.
                val selectImage = activity.selectedFile
                if (selectImage != null) {
                    // Runs in the activity's lifecycleScope, so the work is cancelled if the
                    // activity is destroyed before it finishes.
                    activity.lifecycleScope.launch {
                        activity.compressImage(selectImage)
                    }
                } else {
                    activity.showToast("Please choose an image!")
                }
            }

            22 -> {
                val activity = target as IntroActivity
                // The intro flag is stored as true before moving on. If languageHelper is null
                // nothing is stored, but onboarding still opens.
                activity.languageHelper?.put(true, "pref_is_intro")
                val intent = Intent(activity, OnBoardingActivity::class.java)
                activity.startActivity(intent)
            }

            23 -> {
                val activity = target as MatrimonyActivity
                val intent = Intent(activity, ExploreProfileActivity::class.java)
                activity.startActivity(intent)
            }

            24 -> {
                val activity = target as MessageActivity
                activity.onBackPressed()
            }

            25 -> {
                val activity = target as OfferingSetupActivity
                // Clears all comment options first, so public comment ends up the only one
                // selected.
                activity.resetCommentOptions()
                activity.findViewById<View>(R.id.imgPublicCommentOffering).setSelected(true)
            }

            26 -> {
                val activity = target as PostingLimitActivity
                val contextThemeWrapper2 = ContextThemeWrapper(activity, R.style.PopupMenu)
                // Anchored to the clicked view itself, so the menu appears next to the tapped
                // control.
                val popup2 = PopupMenu(contextThemeWrapper2, view, Gravity.END)
                MenuCompat.setGroupDividerEnabled(popup2.getMenu(), true)
                // Adds one item per entry of requirementLimit. Each entry gets its index as group
                // and order, and item id 1. Because every item sits in its own group and dividers
                // are enabled, a line separates each entry.
                for (i in 0 until activity.getResources()
                    .getStringArray(R.array.requirementLimit).size) {
                    val country = activity.getResources().getStringArray(R.array.requirementLimit)[i]
                    popup2.getMenu().add(i, 1, i, country)
                }
                // Choices are handled by MenuItemClickListener with code 2.
                popup2.setOnMenuItemClickListener(MenuItemClickListener(activity, 2))
                popup2.show()
            }

            27 -> {
                val activity = target as QuickAccessActivity
                val intent8 = Intent(activity, ViewQuickAccessAddressActivity::class.java)
                // Passes group id, role and group type so the address list opens for the same
                // group and permissions.
                intent8.putExtra("groupId", activity.groupId)
                intent8.putExtra("user_role", activity.userRole)
                intent8.putExtra("group_type", activity.groupType)
                activity.startActivity(intent8)
            }

            28 -> {
                val activity = target as QuickProfileActivity
                val edtFirstName = activity.findViewById<EditText>(R.id.edtFirstName)
                // Trimmed names are sent, so leading or trailing spaces typed by the user are
                // dropped.
                val firstName = edtFirstName.getText().toString().trim().toString()
                val edtLastName = activity.findViewById<EditText>(R.id.edtLastName)
                val lastName = edtLastName.getText().toString().trim().toString()
                val userProfile = HashMap<String, Any>()
                userProfile.put("firstName", firstName)
                userProfile.put("lastName", lastName)
                // A profilePicture entry is added only when a photo path exists; without one the
                // update sends names only.
                if (activity.photoPath != null) {
                    val map2 = HashMap<String, Any>()
                    // The picture is nested as a map holding fileName, so the body carries
                    // profilePicture.fileName.
                    map2.put("fileName", activity.photoPath.toString())
                    userProfile.put("profilePicture", map2)
                }
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.showProgress(1)
                    // authViewModel.value must hold an AuthViewModel; any other value makes this
                    // cast throw.
                    val repository = (activity.authViewModel.value as AuthViewModel).authRepository
                    val data = MutableLiveData<api.model.ApiResponse<api.model.ProfileResponse>>()
                    repository.client.updateProfile(userProfile).enqueue(app.network.DetailCallback(data))
                    // The profile result goes to observer code 20, which handles the reply on
                    // QuickProfileActivity.
                    data.observe(activity, ObserverDispatcher(20, activity))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternet()
                }
            }

            else -> {
                // Catch-all branch: it deselects the group-members-only option and leaves the
                // link-of-post option selected.
                val activity = target as RequirementSetupActivity
                activity.findViewById<View>(R.id.imgOnlyGroupMember).setSelected(false)
                activity.findViewById<View>(R.id.imgLinkOfPost).setSelected(false)
                activity.findViewById<View>(R.id.imgLinkOfPost).setSelected(true)
            }
        }
    }
}
