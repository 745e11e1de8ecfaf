/*
 * Routes LiveData emissions to the screen that should react to them. Each instance pairs an
 * integer selector with a screen object. onChanged uses the selector to pick a branch, casts the
 * screen to the activity or fragment class that branch expects, and casts the emitted value to the
 * payload type it reads. Most branches unwrap an ApiResponse and switch on its ResultStatus:
 * success applies the payload to views, view models or analytics and often closes the screen, and
 * error usually shows the message as a toast. Branches 17 and 24 take a bare payload instead.
 * Whoever constructs the observer must pair id and bindVM consistently, or the first emission
 * fails its cast.
 */
package app.listeners



import analytics.AnalyticsClient
import android.app.Activity
import app.media.PreferenceStore
import dates.DateFormatter
import images.ImageLoader
import android.text.SpannableString
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiResponse
import api.model.DataResponse
import api.model.Event2
import api.model.FeedEntry
import api.model.FeedItem2
import api.model.FileUploadResponse
import api.model.GroupMember2
import api.model.GroupUserResponse
import api.model.HomeResponse
import api.model.PendingRequest
import api.model.ProfileResponse
import api.model.QuickAccessResponse
import api.model.RequestAcceptReject
import api.model.ResultStatus
import app.adapter.AttachmentAdapter
import app.adapter.GroupQAAdapter
import app.adapter.QuickAddressAdapter
import app.fragments.AdminFeedFragment
import app.fragments.CoAdminFragment
import app.fragments.GroupForumFragment
import app.fragments.GroupRequirementsFragment
import app.fragments.HomeFragment
import app.fragments.CreateNewGroupBottomSheet
import app.fragments.NotificationFragment2
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.DealDetailsActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.NotificationSettingActivity
import com.fendeno.app.activity.QuickProfileActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.ViewQuickAccessAddressActivity
import com.fendeno.app.activity.ViewQuickAccessContacts
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * id selects one of the numbered branches 0 to 24, and any other value goes to the final else
 * branch, which expects a NotificationFragment2. bindVM is typed Any and is cast again on every
 * emission, so it must stay an instance of the class the chosen branch names.
 */
class ObserverRouter(val id: Int, val bindVM: Any) : Observer<Any?> {

    /**
     * The emitted value arrives as Any? and each branch casts it on its own. Only branch 17 casts
     * to a nullable type (QuickAccessResponse?), so only that branch accepts a null emission.
     */
    override fun onChanged(it: Any?) {
        when (id) {
            0 -> {
                val activity = bindVM as AddCollegeActivity
                val res = it as ApiResponse<*>
                // All three statuses call setLoading(0) first. When success carries a null
                // payload, the screen stays open with that call already made.
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as ProfileResponse?
                        response?.let {
                            (activity.homeViewModel).setCollegeList(it.college)
                            // finish runs only inside let, after the college list has been handed
                            // to homeViewModel, so a null ProfileResponse never closes the screen.
                            activity.finish()
                        }
                    }

                    // This error branch shows no message; it only makes the same setLoading(0)
                    // call.
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            // Success carries an upload descriptor. Its fileId is kept on the activity, then the
            // local image is read into memory and passed on with the returned url for a second
            // upload.
            1 -> {
                val activity = bindVM as AddDealActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        val response = res.data as FileUploadResponse?
                        response?.let {
                            // companyId is assigned before the file is read, so it holds the new
                            // fileId even when the read below fails and no logo upload follows.
                            activity.companyId = it.fileId
                            // If imageUri is null, path is null and toString yields the text
                            // "null". File.length then reports 0 for a path that does not exist,
                            // and FileInputStream throws FileNotFoundException, which the catch
                            // below absorbs.
                            val fileName = activity.imageUri?.path
                            val file = File(fileName.toString())
                            // File.length returns a Long that is narrowed to Int, and the buffer
                            // is sized from it; for example, a 2048-byte image gives
                            // ByteArray(2048).
                            val size = file.length().toInt()
                            val bytes = ByteArray(size)
                            try {
                                val stream = BufferedInputStream(FileInputStream(file))
                                // A single read call fills the buffer from offset 0 up to size
                                // bytes.
                                stream.read(bytes, 0, size)
                                stream.close()
                                // uploadCompanyLogo is reached only when opening and reading the
                                // file raised no exception. Either catch prints the stack trace
                                // and skips the upload.
                                activity.uploadCompanyLogo(it.url, bytes)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // This branch handles no LOADING status; only errors produce feedback, through
                    // the toast.
                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }
                    else -> {}
                }
            }

            // Success stores the returned high-school list in the view model, records analytics
            // and closes the screen.
            2 -> {
                val activity = bindVM as AddHighSchoolActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as ProfileResponse?
                        response?.let {
                            // viewModel is read through .value, so the view model is obtained on
                            // first access here if it was not already.
                            activity.viewModel.value.setHighSchoolList(it.highSchool)
                            // A new GroupEventTracker is built for each emission, and its
                            // analyticsClient is cast to AnalyticsClient before use.
                            val tracker = GroupEventTracker(activity)
                            val properties = JSONObject()
                            try {
                                // The property records a count, not the data itself; for example,
                                // three schools in the response give school_data = 3.
                                properties.put("school_data", it.highSchool.size)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            (tracker.analyticsClient as AnalyticsClient).setUserProperties(properties)
                            (tracker.analyticsClient as AnalyticsClient).logEvent("School Profile Added", null)
                            // finish comes after the user properties are set and the event is
                            // logged, so both calls run while the activity is still open.
                            activity.finish()
                        }
                    }

                    // Errors make the setLoading(0) call and then show the server message.
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            // Success means the intro post was created. The branch logs analytics, marks the forum
            // intro for reload, stores the new post id and closes the screen.
            3 -> {
                val activity = bindVM as AddIntroActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setProgressVisible(0)
                        val feed = res.data as FeedEntry?
                        feed?.let {
                            // The extra highlight tracking with the value "used" fires only when
                            // the activity's location string equals "all-feed-nudge"; any other
                            // location skips it.
                            if (activity.amplitudeLocation == "all-feed-nudge") {
                                val tracker = GroupEventTracker(activity)
                                tracker.trackHighlightSelfIntro(
                                    activity.groupId,
                                    activity.groupType,
                                    "used"
                                )
                            }
                            // This tracker is separate from the one inside the if block above and
                            // is created on every success.
                            val tracker = GroupEventTracker(activity)
                            val properties = JSONObject()
                            try {
                                // JSONObject.put returns the same object, so the chain fills one
                                // properties object. description_text is a boolean: a null or
                                // empty description records false. If any put throws
                                // JSONException, the keys after it are skipped, but the event is
                                // still logged with the keys already added.
                                properties.put("group_id", activity.groupId)
                                    .put("group_type", activity.groupType)
                                    .put("post_id", feed.post?.id)
                                    .put(
                                        "description_text",
                                        feed.post?.description != "" && feed.post?.description != null
                                    )
                                    .put("no_of_attachments", feed.post?.attachment?.size)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            (tracker.analyticsClient as AnalyticsClient).logEvent("Post Added - Intro", properties)
                            // The intro-update flag is set before finish so that the next screen
                            // reloads its feed.
                            activity.mediaHelper?.setForumIntroUpdate(true)
                            // A missing post makes feed.post?.id null, and toString then stores
                            // the text "null" as postId.
                            activity.forumViewModel.forumRepository.postId = feed.post?.id.toString()
                            activity.finish()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setProgressVisible(0)
                        // The post button was disabled on tap; it comes back for a retry.
                        activity.postButton?.isEnabled = true
                        activity.showToast(res.message)
                    }
                    else -> {}
                }
            }

            // Success delivers a HomeResponse whose data list becomes the user list for mention
            // suggestions.
            4 -> {
                val activity = bindVM as AddYourOfferActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as HomeResponse?
                        response?.let {
                            // The setUsers call replaces the controller's user list with it.data
                            // on each successful emission.
                            activity.mentionAutoCompleteController.setUsers(it.data)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            // Success fills the collection form with an existing Event2 so that it can be edited.
            5 -> {
                val activity = bindVM as CollectPaymentDonationActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as Event2?
                        response?.let { eventItem ->
                            activity.findViewById<EditText>(R.id.edtPurposeOfCollection).setText(
                                eventItem.purposeOfCollection
                            )
                            // The counter is computed from the field just filled, so it must come
                            // after setText. It shows the trimmed length over 120; for example, "
                            // Books " gives "5 / 120".
                            activity.findViewById<TextView>(R.id.txtCollectionCount).text =
                                "${activity.findViewById<EditText>(R.id.edtPurposeOfCollection).text.toString().trim().length} / 120"
                            // The description goes through parseMentions only when it is non-null;
                            // a null description passes null to setText.
                            activity.findViewById<AutoCompleteTextView>(R.id.edtWriteDescription)
                                .setText(
                                    eventItem.description?.let { desc ->
                                        activity.mentionAutoCompleteController.parseMentions(desc)
                                    }
                                )

                            // paymentMode is assigned just before setupPaymentOptions is called. A
                            // null collectionDetails becomes the text "null" through toString.
                            activity.paymentMode = eventItem.collectionDetails.toString()
                            activity.setupPaymentOptions()
                            // The account-details field is filled after the payment options have
                            // been set up.
                            activity.findViewById<EditText>(R.id.edtAccountDetails)
                                .setText(eventItem.bankDetails)

                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            6 -> {
                val activity = bindVM as CreateAdminPostActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setProgressVisible(0)
                        // The update answers with an empty body, so success alone closes the
                        // editor after the admin feed is marked for refresh.
                        PreferenceStore(activity).setAdminUpdate(true)
                        // The extra defaults to false when the intent does not carry it.
                        val isFromPostDetails =
                            activity.intent.getBooleanExtra("is_from_post_details", false)

                        // Edits opened from post details report RESULT_OK, so that screen
                        // reloads the post.
                        if (isFromPostDetails) {
                            activity.setResult(Activity.RESULT_OK)
                        }

                        // finish runs on every success, whether or not a result was set.
                        activity.finish()
                    }

                    ResultStatus.ERROR -> {
                        activity.setProgressVisible(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setProgressVisible(0)
                    }
                    else -> {}
                }
            }

            // Only errors are handled here. Success and loading emissions pass through with no
            // effect.
            7 -> {
                val activity = bindVM as DealDetailsActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }

                    else -> {}
                }
            }

            // Success means the group invitation was rejected. The branch shows a fixed toast,
            // logs the rejection and closes the screen.
            8 -> {
                val activity = bindVM as FinalJoinGroupActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as RequestAcceptReject?
                        response?.let {
                            // The toast text is fixed and is not taken from the server response.
                            activity.showToast("Invitation rejected successfully")
                            val tracker = GroupEventTracker(activity)
                            val properties = JSONObject()
                            try {
                                properties.put("group_id", activity.groupId)
                                    .put("group_type", activity.groupTitle)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            (tracker.analyticsClient as AnalyticsClient).logEvent("Group Invite Rejected", properties)
                            // finish runs only when the response payload is non-null, after the
                            // event has been logged.
                            activity.finish()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            // Success renders one user's join application: the header text, avatar, date, answers,
            // status rows and the approve and reject actions. Each listener set here captures this
            // emission's response.
            9 -> {
                val activity = bindVM as GroupJoiningAnswerActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // The name itms names this branch's response so it stays reachable inside
                        // the nested lambdas, where it is shadowed.
                        val response = res.data as GroupUserResponse?
                        response?.let { itms ->
                            val tracker = GroupEventTracker(activity)
                            val properties = JSONObject()
                            try {
                                properties.put("group_id", activity.groupId)
                                    .put("group_type", itms.groupUser?.group?.groupType)
                                    .put("location", activity.amplitudeLocation)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            (tracker.analyticsClient as AnalyticsClient).logEvent(
                                "Group Joining Application Viewed",
                                properties
                            )
                            // String templates render null as "null", so a missing first or last
                            // name appears literally as "null" in the name.
                            val fullName = "${itms.groupUser?.user?.firstName} ${itms.groupUser?.user?.lastName}"
                            val groupName = itms.groupUser?.group?.name
                            // The text is built as name, space, the applied-to-join phrase, then
                            // the group name in single quotes; a null group name appears as
                            // 'null'.
                            val rawJoinText =
                                fullName + " " + activity.resources.getString(R.string.has_applied_to_join_group) + " '" + groupName + "'"

                            val first = itms.groupUser?.user?.firstName
                            val last = itms.groupUser?.user?.lastName

                            // The initials fallback is the first character of each name; for
                            // example, first and last names starting with M and L give "ML".
                            // take(1) runs only on non-null names.
                            ImageLoader.loadProfileImage(
                                activity,
                                itms.groupUser?.user?.profilePicture?.url,
                                activity.findViewById(R.id.imgRequestedUser),
                                "${first?.take(1)}${last?.take(1)}"
                            )

                            // The same rawJoinText serves both as the spannable's source and as
                            // the text argument below, so both refer to identical content.
                            val spannable = SpannableString(rawJoinText)
                            AppUiHelper.applyTwoToneSpans(
                                activity, spannable, rawJoinText,
                                activity.resources.getString(R.string.has_applied_to_join_group),
                                groupName.toString()
                            )

                            activity.findViewById<TextView>(R.id.txtName).text = spannable
                            // A null createTime becomes the text "null" before it reaches
                            // formatDate.
                            activity.findViewById<TextView>(R.id.txtApplicationsDate).text =
                                "Applied On " + DateFormatter.formatDate(itms.groupUser?.createTime.toString())

                            activity.findViewById<TextView>(R.id.txtAllAnswer).text =
                                activity.resources.getString(R.string.all_answer) + " " + fullName

                            val qaList = itms.groupUser?.groupQA
                            // Only a present but empty answer list counts as "no answers"
                            val isQaEmpty = qaList?.isEmpty() == true
                            // A null groupQA makes isQaEmpty false, so the list branch runs. Its
                            // let then yields null, and the RecyclerView gets a null adapter.
                            if (isQaEmpty) {
                                activity.findViewById<RecyclerView>(R.id.rvAllAnswer).visibility = View.GONE
                                activity.findViewById<LinearLayout>(R.id.llNoAnswer).visibility = View.VISIBLE
                            } else {
                                activity.findViewById<LinearLayout>(R.id.llNoAnswer).visibility = View.GONE
                                activity.findViewById<RecyclerView>(R.id.rvAllAnswer).visibility = View.VISIBLE
                                // A new LinearLayoutManager is attached on each emission,
                                // replacing any earlier one.
                                val manager = LinearLayoutManager(activity)
                                activity.findViewById<RecyclerView>(R.id.rvAllAnswer)
                                    .setLayoutManager(manager)
                                activity.findViewById<RecyclerView>(R.id.rvAllAnswer).setAdapter(
                                    itms.groupUser?.groupQA?.let {
                                        GroupQAAdapter(activity, it)
                                    }
                                )
                            }

                            // The avatar and the name line both call navigateToQuickProfile with
                            // the same user id and group id, taken from this emission.
                            activity.findViewById<ImageView>(R.id.imgRequestedUser)
                                .setOnClickListener {
                                    navigateToQuickProfile(
                                        activity,
                                        itms.groupUser?.user?.id,
                                        itms.groupUser?.group?.id
                                    )
                                }

                            activity.findViewById<TextView>(R.id.txtName).setOnClickListener {
                                navigateToQuickProfile(
                                    activity,
                                    itms.groupUser?.user?.id,
                                    itms.groupUser?.group?.id
                                )
                            }

                            // A null userStatus leaves both the approval row and the
                            // already-handled row as they were.
                            val userStatus = itms.groupUser?.userStatus
                            if (userStatus != null) {
                                // "REQUESTED" shows the approve and reject row. Any other value
                                // shows the already-handled row, where "REQUEST ACCEPTED" gives
                                // the approved text and every other value gives the rejected text.
                                if (userStatus == "REQUESTED") {
                                    activity.findViewById<LinearLayout>(R.id.llApproval)
                                        .setVisibility(View.VISIBLE)
                                    activity.findViewById<LinearLayout>(R.id.llAlreadyApprove)
                                        .setVisibility(View.GONE)
                                } else {
                                    activity.findViewById<LinearLayout>(R.id.llApproval)
                                        .setVisibility(View.GONE)
                                    activity.findViewById<LinearLayout>(R.id.llAlreadyApprove)
                                        .setVisibility(View.VISIBLE)
                                    activity.findViewById<TextView>(R.id.txtAlreadyAccept).text =
                                        if (userStatus == "REQUEST ACCEPTED")
                                            "Group admin has approved this application already!"
                                        else
                                            "Group admin has rejected this application already!"
                                }
                            }
                            // The approve and reject listeners are attached whatever the status
                            // is, and each receives the whole response.
                            activity.findViewById<TextView>(R.id.txtRequestApprove)
                                .setOnClickListener {
                                    onApproveClicked(activity, itms)
                                }

                            activity.findViewById<TextView>(R.id.txtRequestReject)
                                .setOnClickListener {
                                    onRejectClicked(activity, itms)
                                }
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }

                    else -> {}
                }
            }

            // Success copies the mobile and WhatsApp visibility flags from the member record. The
            // toast is chosen by settingType: "mobile" gets the mobile message and every other
            // value gets the WhatsApp one.
            10 -> {
                val activity = bindVM as GroupMenuActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        val response = res.data as GroupMember2?
                        response?.let {
                            activity.mobileVisible = it.isMobileVisible
                            activity.whatsappVisible = it.isWhatsappVisible
                            if (activity.settingType == "mobile") {
                                activity.showToast(activity.getString(R.string.message_mobile))
                            } else {
                                activity.showToast(activity.getString(R.string.message_whatsapp))
                            }
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }

                    else -> {}
                }
            }

            // Success means the user left the group. The branch shows a toast, tracks the event
            // and relaunches the home task with MainActivity.
            11 -> {
                val activity = bindVM as GroupSettingsActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as GroupMember2?
                        response?.let {
                            activity.showToast(activity.getString(R.string.remove_group_message))
                            // The group id and type are read through safe calls, so a null
                            // groupInfo passes nulls to trackGroupLeft.
                            GroupEventTracker(activity).trackGroupLeft(activity.groupInfo?.group?.id, activity.groupInfo?.group?.groupType)
                            AppUiHelper.launchHomeTask(activity, MainActivity::class.java)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            // The success payload is forwarded untyped into the notification repository's result
            // through an unchecked cast to MutableLiveData<Any?>.
            12 -> {
                val activity = bindVM as MainActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        (activity.homeViewModel.notificationRepository.result as MutableLiveData<Any?>).setValue(res.data)
                    }

                    // Errors only show the message; the repository's result is left unchanged.
                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }

                    else -> {}
                }
            }

            // Success writes the pending-request count into the badge; a null pendingBadge skips
            // the write.
            13 -> {
                val activity = bindVM as MemberDirectoryActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        val response = res.data as PendingRequest?
                        response?.let {
                            // counts is converted with toString, so a count of 4 shows as "4".
                            activity.pendingBadge?.text = response.counts.toString()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }
                    else -> {}
                }
            }

            // Success stores the group-user response on the activity, then builds the header and
            // the settings list from it.
            14 -> {
                val activity = bindVM as NotificationSettingActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as GroupUserResponse?
                        response?.let {
                            // This assignment must come before the two setup calls below.
                            activity.response = it
                            // setUpGroupHeader runs before setUpSettingsList, and both read the
                            // response assigned just above.
                            activity.setUpGroupHeader()
                            activity.setUpSettingsList()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }
                    else -> {}
                }
            }

            // Upload flow that mirrors branch 1, here for a profile photo. The returned fileId is
            // stored in the activity's photoPath field, while the local val photoPath is the file
            // path read back from photoUri.
            15 -> {
                val activity = bindVM as QuickProfileActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        val response = res.data as FileUploadResponse?
                        response?.let {
                            activity.photoPath = it.fileId
                            val photoPath = activity.photoUri?.path
                            val file = File(photoPath.toString())
                            // The buffer is sized from the file length narrowed to Int. A null
                            // photoUri gives the path "null", which FileInputStream rejects; the
                            // upload is then skipped and only the catch runs.
                            val size = file.length().toInt()
                            val bytes = ByteArray(size)
                            try {
                                val stream = BufferedInputStream(FileInputStream(file))
                                stream.read(bytes, 0, size)
                                stream.close()
                                // uploadProfilePhoto runs only when the file was opened and read
                                // without an exception.
                                activity.uploadProfilePhoto(it.url, bytes)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }

                    else -> {}
                }
            }

            // Success fills the discussion editor with an existing Event2: the title, the
            // 120-character counter, the description with mentions, and the attachments.
            16 -> {
                val activity = bindVM as StartDiscussionActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as Event2?
                        response?.let { eventItem ->
                            activity.findViewById<EditText>(R.id.edtSubjectOfDiscussion)
                                .setText(eventItem.title)

                            // Like the counter in branch 5, this reads the subject back after it
                            // is set and shows the trimmed length over 120.
                            activity.findViewById<TextView>(R.id.txtDiscussionCount).text =
                                "${
                                    activity.findViewById<EditText>(R.id.edtSubjectOfDiscussion).text.toString()
                                        .trim().length
                                } / 120"

                            // Description with parsed mentions
                            activity.findViewById<AutoCompleteTextView>(R.id.edtDescription)
                                .setText(
                                    eventItem.description?.let {
                                        activity.mentionAutoCompleteController.parseMentions(it)
                                    }
                                )

                            // Setup attachments
                            activity.existingAttachments = eventItem.attachment

                            // Attachments are laid out in two columns.
                            val manager = GridLayoutManager(activity, 2)
                            activity.findViewById<RecyclerView>(R.id.rvAttachment)
                                .setLayoutManager(manager)
                            // The adapter is kept on the activity and built over the same
                            // existingAttachments reference assigned above, with null as its third
                            // argument.
                            activity.attachmentAdapter = AttachmentAdapter(
                                activity,
                                activity.existingAttachments,
                                null
                            )
                            activity.findViewById<RecyclerView>(R.id.rvAttachment)
                                .setAdapter(activity.attachmentAdapter)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            // This branch receives a bare QuickAccessResponse, not an ApiResponse, so it has no
            // status handling. The list is rebuilt on every emission.
            17 -> {
                val activity = bindVM as ViewQuickAccessAddressActivity
                val res = it as QuickAccessResponse?
                val manager = LinearLayoutManager(activity)
                activity.findViewById<RecyclerView>(R.id.rvAddresses)
                    .setLayoutManager(manager)
                // A null response or null data leaves addressAdapter null, and the RecyclerView
                // then gets no adapter.
                activity.addressAdapter = res?.data?.let {
                    QuickAddressAdapter(activity, it, activity.userRole, activity)
                }
                activity.findViewById<RecyclerView>(R.id.rvAddresses)
                    .setAdapter(activity.addressAdapter)
                // updateEmptyState runs after the adapter is assigned, including when the adapter
                // is null.
                activity.updateEmptyState()
            }

            // Success forwards the payload untyped into the quick-access repository's liveData,
            // reached through the lazily held view model.
            18 -> {
                val activity = bindVM as ViewQuickAccessContacts
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        (activity.viewModelLazy.value.quickAccessRepository.liveData as MutableLiveData<Any?>).setValue(res.data)
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }

            19 -> {
                val activity = bindVM as WritePostActivity
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        // The update answers with an empty body, so success alone closes the
                        // editor after the forum is marked for refresh.
                        activity.setProgressVisible(0)
                        // postAnalytics is nullable; when it is null, the forum-update flag is not
                        // set, but the screen still closes.
                        activity.postAnalytics?.setForumUpdate(true)
                        val isFromPostDetails = activity.intent.getBooleanExtra("is_from_post_details", false)
                        // Unlike branch 6, which sets an activity result, this branch signals the
                        // post-details screen through the repository's refreshPostDetails flag.
                        if (isFromPostDetails) {
                            activity.forumViewModel.forumRepository.refreshPostDetails = true
                        }
                        activity.finish()
                    }
                    ResultStatus.ERROR -> {
                        activity.setProgressVisible(0)
                        activity.showToast(res.message)
                    }
                    ResultStatus.LOADING -> {
                        activity.setProgressVisible(0)
                    }
                    else -> {}
                }
            }

            // bindVM here is a fragment, despite the local name activity. Success passes the
            // returned feed item to updateLikeCount.
            20 -> {
                val activity = bindVM as AdminFeedFragment
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        val response = res.data as FeedItem2?
                        response?.let {
                            activity.updateLikeCount(response)
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }
                    else -> {}
                }
            }
            // Success means the co-admin role was removed. The branch shows a toast and relaunches
            // the home task.
            21 -> {
                val activity = bindVM as CoAdminFragment
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        val response = res.data as GroupMember2?
                        response?.let {
                            activity.showToast(activity.getString(R.string.remove_admin_role_message))
                            // requireActivity throws IllegalStateException if the fragment is no
                            // longer attached when this emission arrives.
                            AppUiHelper.launchHomeTask(activity.requireActivity(), MainActivity::class.java)
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(res.message)
                    }
                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                    else -> {}
                }
            }
            // Success publishes the unread counts into the view model's groupState.
            22 -> {
                val activity = bindVM as GroupForumFragment
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        // A null DataResponse leaves groupState unchanged.
                        val response = res.data as DataResponse?
                        response?.let {
                            // Assigning value requires the main thread; observers of groupState
                            // get the new unread counts.
                            activity.viewModel.groupState.value = response.unReadCounts
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }
                    else -> {}
                }

            }

            // Success passes the returned feed item to updatePostCounts; errors show the message.
            23 -> {
                val activity = bindVM as GroupRequirementsFragment
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        val response = res.data as FeedItem2?
                        response?.let {
                            activity.updatePostCounts(response)
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }
                    else -> {}
                }

            }

            // This branch receives a bare ProfileResponse. The local it shadows the parameter.
            // isEducationEnable decides whether the create-group icon is shown.
            24 -> {
                val activity = bindVM as HomeFragment
                val it = it as ProfileResponse
                if (it.isEducationEnable) {
                    // requireView throws IllegalStateException if the fragment has no view when
                    // the emission arrives.
                    activity.requireView().findViewById<ImageView>(R.id.imgCreateNewGroup).visibility =
                        View.VISIBLE
                    // The click listener is attached only when the icon is made visible. A hidden
                    // icon keeps any listener set by an earlier emission.
                    activity.requireView().findViewById<ImageView>(R.id.imgCreateNewGroup).setOnClickListener {
                        // Each tap creates a new bottom sheet and shows it under the sheet's TAG.
                        CreateNewGroupBottomSheet().show(
                            activity.requireActivity().supportFragmentManager,
                            CreateNewGroupBottomSheet.TAG
                        )
                    }
                } else activity.requireView().findViewById<ImageView>(R.id.imgCreateNewGroup).visibility = View.GONE
            }

            else -> {
                // Any id other than 0 to 24 lands here, so bindVM must then be a
                // NotificationFragment2.
                val activity = bindVM as NotificationFragment2
                val res = it as ApiResponse<*>
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        // The flag is changed in place on the current value. If that value is
                        // null, the safe call skips the change and null is posted below.
                        activity.viewModel.notificationRepository.result.value?.setIsNewNotification(
                            false
                        )
                        // The same object is posted back so that observers are notified of the
                        // in-place change. postValue delivers the value on the main thread later,
                        // not within this callback.
                        activity.viewModel.notificationRepository.result.postValue(
                            activity.viewModel.notificationRepository.result.value
                        )
                    }

                    // Errors only show the message; the notification result is left untouched.
                    ResultStatus.ERROR -> {
                        activity.showToast(res.message)
                    }

                    else -> {}
                }
            }
        }
    }
}
