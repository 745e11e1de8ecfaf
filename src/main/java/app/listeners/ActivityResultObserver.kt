/*
 * Routes LiveData results from many screens through one Observer. The constructor's kind picks a
 * branch of onChanged, and that branch casts target to the screen class it expects, so a kind
 * paired with the wrong target throws ClassCastException on the first emission. Most branches cast
 * the value to ApiResponse and switch on its status. On SUCCESS they cast data to a model and bind
 * it into views, adapters, analytics or navigation. On ERROR they show the message as a toast.
 * Kind 12 instead takes a bare ProfileResponse, and every unmatched kind falls to the
 * GroupForumFragment branch.
 */
package app.listeners






import analytics.AnalyticsClient
import api.model.TypeCount
import api.model.HomeResponse
import app.media.PreferenceStore
import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexDirection
import app.media.AppUiHelper
import dates.DateFormatter
import images.ImageLoader
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.fendeno.app.activity.AboutGroupActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddProductsServicesActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.AdminToolsActivity
import com.fendeno.app.activity.AppSettingActivity
import com.fendeno.app.activity.CityOfLivingActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.CoreCommitteeActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.CreateNewGroupInfoActivity
import com.fendeno.app.activity.EditAboutGroupActivity
import com.fendeno.app.activity.GroupDataBaseActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.app.activity.IntroActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.NotificationSettingActivity
import com.fendeno.app.activity.OtpActivity
import com.fendeno.app.activity.UserGroupProfileActivity
import com.fendeno.app.activity.ViewQuickAccessAddressActivity
import app.adapter.FilterOptionAdapter
import app.adapter.GroupDatabaseAdapter
import app.adapter.ProductSearchAdapter
import app.adapter.TagAdapter
import api.model.ApiResponse
import api.model.IndustryDomainResponse
import api.model.CommitteeType
import api.model.CommitteeTypeResponse
import api.model.DirectoryOption
import api.model.DataResponse
import api.model.FeedItem2
import api.model.DynamicFormHolder
import api.model.FeedItem
import api.model.Group
import api.model.GroupUserResponse
import api.model.LogOutResponse
import api.model.PendingRequest
import api.model.ProductServicesResponse
import api.model.ProfileResponse
import api.model.ResultStatus
import api.model.SponsorData
import api.model.TagListResponse
import app.fragments.AdminFeedFragment
import app.fragments.AdminsFragment
import app.fragments.GroupForumFragment
import app.fragments.GroupRequirementsFragment
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

import java.text.SimpleDateFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * Observes LiveData results for several screens; [kind] selects the screen and
 * [target] is the activity or fragment that receives the result.
 */
class ActivityResultObserver(val kind: Int, val target: Any) : Observer<Any> {
    /**
     * LiveData calls this on the main thread with each new value, which is why view and LiveData
     * writes below need no thread switch. The casts are unchecked at compile time. Each branch
     * therefore assumes the LiveData it was attached to emits exactly the type it casts to, and a
     * mismatch surfaces as a ClassCastException here, not at registration.
     */
    override fun onChanged(value: Any) {
        // Dispatch depends on kind alone. The value's runtime type is never inspected before the
        // cast, so kind and the observed LiveData must be chosen together by the caller.
        when (kind) {
            0 -> {
                // After this statement Kotlin smart-casts target to AboutGroupActivity for the
                // rest of the branch. A different class throws here, before any view is touched.
                // Every later branch opens with the same pattern.
                target as AboutGroupActivity
                // ApiResponse<*> erases the payload type, so data is cast again below to the model
                // this screen expects. A null data skips the update through the safe cast and let.
                value as ApiResponse<*>
                when (value.status) {
                    // The pending count is written with toString, so a count of 3 shows "3".
                    // countView is nullable, so nothing changes if the activity has no such view
                    // set.
                    ResultStatus.SUCCESS -> {
                        (value.data as PendingRequest?)?.let { response ->
                            target.countView?.text = response.counts.toString()

                        }
                    }
                    // Only the message is shown. Any count already on screen stays as it was.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }
                    else ->{}
                }
            }

            // Kind 1 loads the tag list for the job opening form into a flexbox-laid RecyclerView.
            1 -> {
                target as AddJobOpeningActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // Progress is turned off before the data check. A SUCCESS with null data
                        // still ends the progress state but leaves the tag list unbound.
                        target.showProgress(false)
                        (value.data as TagListResponse?)?.let { response ->
                            val layoutManager = FlexboxLayoutManager(target)
                            // ROW with FLEX_START lays the tags out along a row, packed toward the
                            // start edge.
                            layoutManager.flexDirection = FlexDirection.ROW
                            layoutManager.justifyContent = JustifyContent.FLEX_START
                            // A new layout manager and adapter are built on every SUCCESS,
                            // replacing any that were set before rather than updating them.
                            target.findViewById<RecyclerView>(R.id.rvJobTags).layoutManager =
                                layoutManager
                            // The adapter is kept on the activity so other code can reach its
                            // selection. For preselection, if selectedValue is 5 and the tags have
                            // ids 3 and 5, the tag with id 5 supplies its masterTag name. With no
                            // matching id, or a null masterTag, selectedOption is the empty
                            // string.
                            target.placeAdapter =
                                TagAdapter(target, response.tags, target)
                            // An edited job's tag may have arrived first: show it as chosen.
                            target.placeAdapter?.selectedOption = response.tags.firstOrNull { it.id == target.selectedValue }?.masterTag?.name ?: ""
                            // The adapter is attached only after selectedOption is set, so the
                            // first bind of the list already reflects the chosen tag.
                            target.findViewById<RecyclerView>(R.id.rvJobTags).adapter =
                                target.placeAdapter
                        }
                    }

                    // Progress is cleared on both SUCCESS and ERROR. LOADING and any other status
                    // change nothing in this branch.
                    ResultStatus.ERROR -> {
                        target.showProgress(false)
                        target.showToast(value.message)
                    }
                    else -> {
                    }
                }
            }

            // Kind 2 fills the product and service suggestion list for the add form.
            2 -> {
                target as AddProductsServicesActivity
                value as ApiResponse<*>
                when (value.status) {
                    // Unlike kinds 1 and 4, no progress or loading call is made for any status
                    // here.
                    ResultStatus.SUCCESS -> {
                        (value.data as ProductServicesResponse?)?.let { response ->
                            val layoutManager = LinearLayoutManager(target)
                            // data.orEmpty() turns a null list into an empty one, so the adapter
                            // always gets a list. target.searchText is read at the moment the
                            // response arrives and passed along with the results.
                            target.findViewById<RecyclerView>(R.id.rvAutoComplete).layoutManager =
                                layoutManager
                            target.autoCompleteAdapter = ProductSearchAdapter(
                                target,
                                response.data.orEmpty(), target.searchText, target
                            )
                            target.findViewById<RecyclerView>(R.id.rvAutoComplete).adapter =
                                target.autoCompleteAdapter
                        }
                    }

                    // A failed search shows the message and leaves the previous suggestion adapter
                    // in place.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 3 hands a saved sponsor back through the activity.
            3 -> {
                target as AddSponsorActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // Loading is cleared before data is checked. returnSponsorResult is called
                        // only with non-null SponsorData, so a SUCCESS without data does nothing
                        // beyond clearing loading.
                        target.setLoading(false)
                        (value.data as SponsorData?)?.let { response ->
                            target.returnSponsorResult(response)
                        }
                    }

                    // Loading is cleared and the server message is shown. No result is returned to
                    // the activity.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 4 uses the same flexbox tag layout as kind 1, but binds it to rvOfferingTags
            // and stores the adapter in optionAdapter.
            4 -> {
                target as AddYourOfferActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        target.showProgress(false)
                        (value.data as TagListResponse?)?.let { response ->
                            val layoutManager = FlexboxLayoutManager(target)
                            layoutManager.flexDirection = FlexDirection.ROW
                            layoutManager.justifyContent = JustifyContent.FLEX_START
                            target.findViewById<RecyclerView>(R.id.rvOfferingTags).layoutManager =
                                layoutManager
                            target.optionAdapter =
                                TagAdapter(target, response.tags, target)
                            // The preselection here is the stored selectedItemText itself, not a
                            // lookup by id as in kind 1. A null text becomes the empty string, so
                            // no tag starts selected.
                            target.optionAdapter?.selectedOption = target.selectedItemText ?: ""
                            target.findViewById<RecyclerView>(R.id.rvOfferingTags).adapter =
                                target.optionAdapter
                        }
                    }

                    // Progress is cleared before the message is shown, matching the success path.
                    ResultStatus.ERROR -> {
                        target.showProgress(false)
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 5 shows the number of pending join applications on the admin tools screen.
            5 -> {
                target as AdminToolsActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // The count is joined to fixed text, so 4 shows "4 pending applications"
                        // and 1 shows "1 pending applications". Null data clears loading and
                        // leaves the text unchanged.
                        target.setLoading(false)
                        (value.data as PendingRequest?)?.let { response ->
                            target.findViewById<TextView>(R.id.txtPendingRequestCount).text =
                                response.counts.toString() + " pending applications"
                        }
                    }

                    // An error clears loading and shows the message, and the previous count text
                    // stays.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING is handled like the end of a request: setLoading(false) is called
                    // here too.
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 6 completes a logout. It clears stored credentials, updates analytics and
            // restarts the app at the intro screen.
            6 -> {
                target as AppSettingActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // Everything below runs only when the logout response is non-null. A
                        // SUCCESS with null data clears loading and leaves the user signed in
                        // locally.
                        target.setLoading(false)
                        (value.data as LogOutResponse?)?.let { response ->
                            target.showToast(response.message)
                            // The tokens and the saved user are removed, so requests go out
                            // without a token and the next launch starts at sign-in.
                            target.preferenceStore?.prefs?.edit()?.remove("pref_access_token")
                                ?.remove("pref_refresh_token")?.remove("user_data")?.commit()
                            // The removal above uses commit, which writes before returning, so the
                            // keys are gone before navigation. It is skipped entirely if
                            // preferenceStore or prefs is null.
                            val tracker = GroupEventTracker(target)
                            // properties holds one key, logged_in_status set to false. It is
                            // registered on the analytics client first, and only then is the
                            // logout event tracked with null properties.
                            val properties = JSONObject()
                            try {
                                properties.put("logged_in_status", false)
                            } catch (e: JSONException) {
                                // A JSONException is only printed. The super properties are still
                                // registered, even if the put failed.
                                e.printStackTrace()
                            }
                            (tracker.analytics as AnalyticsClient).registerSuperProperties(properties)
                            (tracker.analytics as AnalyticsClient).track("Logout Complete", null)
                            // launchHomeTask receives IntroActivity, so after logout the user
                            // lands on the intro screen rather than MainActivity.
                            AppUiHelper.launchHomeTask(target, IntroActivity::class.java)
                        }
                    }

                    // An error clears loading without showing a message, and the stored tokens are
                    // kept.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                    }

                    // LOADING also calls setLoading(false), as in the other outcomes.
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 7 builds the city filter list and its empty state.
            7 -> {
                target as CityOfLivingActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // Loading is cleared first, so a SUCCESS with null data ends loading but
                        // leaves the list and the empty-state view untouched.
                        target.setLoading(false)
                        (value.data as IndustryDomainResponse?)?.let { response ->
                            val layoutManager = LinearLayoutManager(target)
                            // orEmpty guards against a null data list. The adapter receives the
                            // activity's cityFilterListener, so taps on options go to that
                            // listener.
                            target.findViewById<RecyclerView>(R.id.rvCityOfLivingFilter).layoutManager =
                                layoutManager
                            target.adapter = FilterOptionAdapter(
                                target,
                                response.data.orEmpty(),
                                target.cityFilterListener
                            )
                            target.findViewById<RecyclerView>(R.id.rvCityOfLivingFilter).adapter =
                                target.adapter
                            // The empty check reads filterOptions on the newly built adapter. A
                            // size of 0 shows rlNoCity, and any other size hides it. If adapter or
                            // filterOptions were null, null == 0 is false and the view would be
                            // hidden.
                            if (target.adapter?.filterOptions?.size == 0) {
                                target.findViewById<RelativeLayout>(R.id.rlNoCity).visibility =
                                    View.VISIBLE
                            } else {
                                target.findViewById<RelativeLayout>(R.id.rlNoCity).visibility =
                                    View.GONE
                            }
                            // The apply button gets its click listener only after a successful
                            // load. Before that, this observer has set no listener on it.
                            target.findViewById<TextView>(R.id.txtApplyCityFilter)
                                .setOnClickListener(target)
                        }
                    }

                    // Loading is cleared and the message shown. The filter list and empty view
                    // keep their previous state.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 8 supplies the user list for the mention auto-complete on the payment and
            // donation screen.
            8 -> {
                target as CollectPaymentDonationActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // HomeResponse.data is passed as-is to the mention controller's setUsers
                        // on every successful emission that has data.
                        target.setLoading(false)
                        (value.data as HomeResponse?)?.let { response ->
                            target.mentionAutoCompleteController.setUsers(response.data)
                        }
                    }

                    // Loading is cleared before the message is shown.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 9 only reports errors for the comment screen. SUCCESS and LOADING do nothing in
            // this observer.
            9 -> {
                target as CommentActivity
                value as ApiResponse<*>
                when (value.status) {

                    // The server message is shown as a toast.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 10 prepares the committee filter on the core committee screen.
            10 -> {
                target as CoreCommitteeActivity
                value as ApiResponse<*>
                when(value.status){
                    // The filter card is shown only when the server returned at least one
                    // committee type.
                    ResultStatus.SUCCESS ->{
                        (value.data as CommitteeTypeResponse?)?.let { response->
                            if (response.data.isNotEmpty()) {
                                target.findViewById<CardView>(R.id.cvFilter).visibility =
                                    View.VISIBLE
                                // commentList refers to the same list as response.data rather than
                                // a copy, so inserting at 0 changes the response's list. data must
                                // be a mutable list for add to compile.
                                val commentList =
                                    response.data
                                // Entry at the top of the filter list that selects every committee
                                val type = CommitteeType.createAllOption()
                                // With types A and B from the server, the dialog list becomes
                                // [all, A, B].
                                commentList.add(0, type)
                                // The click handler captures commentList, and each successful
                                // emission replaces the listener, so the dialog shows the list
                                // built on the latest success.
                                target.findViewById<CardView>(R.id.cvFilter).setOnClickListener {
                                    target.showFilterDialog(commentList)
                                }
                            } else {
                                // An empty list only hides the card. A listener set by an earlier
                                // success stays attached to it.
                                target.findViewById<CardView>(R.id.cvFilter).visibility =
                                    View.GONE
                            }
                        }
                    }
                    // Errors show the message, and the filter card keeps its current visibility.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 11 finishes creating an admin post. It tracks the post in analytics and then
            // leaves the screen.
            11 -> {
                target as CreateAdminPostActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // setLoading on this activity takes an Int, and each status below passes
                        // the same 0.
                        target.setLoading(0)
                        (value.data as FeedItem?)?.let { response ->
                            // No folder chosen counts as "none"; the general folder and named
                            // folders are told apart by name.
                            val folderType = if (target.selectedFolderId == null) {
                                "none"
                            } else if (target.folderName == "General folder") {
                                "general"
                            } else if (target.folderName != "") {
                                "custom"
                            } else {
                                "none"
                            }
                            // For example, with selectedFolderId set and folderName "Team notes",
                            // folderType is "custom". With an id but an empty folderName it is
                            // "none", and "General folder" gives "general".
                            val tracker = GroupEventTracker(target)
                            // description_text records only whether the post had non-empty text.
                            // comment_disabled is true only when isCommentOnOff is exactly false,
                            // so a null post gives false. When post or attachment is null,
                            // no_of_attachments is null, and org.json's put removes the key
                            // instead of storing null.
                            val properties = JSONObject()
                            try {
                                properties.put("group_id", target.groupId)
                                    .put("group_type", target.groupType)
                                    .put("post_id", response.id)
                                    .put(
                                        "description_text",
                                        response.post?.description != "" && response.post?.description != null
                                    )
                                    .put("no_of_attachments", response.post?.attachment?.size)
                                    .put("folder_type", folderType)
                                    .put("comment_disabled", response.post?.isCommentOnOff == false)
                            } catch (e: JSONException) {
                                // A failed put is only printed, and the event is still tracked
                                // with whatever properties were set before the failure.
                                e.printStackTrace()
                            }
                            (tracker.analytics as AnalyticsClient).track("Post Added - Official", properties)
                            // A post started from a share intent returns to MainActivity
                            // explicitly. Otherwise the admin feed is marked for refresh, and
                            // the new post id is handed to the view model's repository before
                            // finishing.
                            if (target.intent.hasExtra("share_uri")) {
                                target.showToast("Your post has been uploaded successfully!")
                                target.startActivity(Intent(target, MainActivity::class.java))
                                target.finish()
                            } else {
                                // setAdminUpdate is written through a fresh PreferenceStore for
                                // this activity before finish, so it is stored before the screen
                                // closes.
                                PreferenceStore(target).setAdminUpdate(true)
                                // toString turns an id of 42 into the string "42" before it is
                                // stored as sessionId.
                                target.adminViewModel
                                    .postLikeRepository.sessionId = response.id.toString()
                                target.finish()
                            }

                        }
                    }

                    // Loading is cleared with the same 0 and the message shown. The screen stays
                    // open for another attempt.
                    ResultStatus.ERROR -> {
                        target.setLoading(0)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading with 0.
                    ResultStatus.LOADING -> {
                        target.setLoading(0)
                    }

                    else -> {}
                }
            }

            // Kind 12 is the only branch whose LiveData emits a bare ProfileResponse, not an
            // ApiResponse, so there is no status to check and every emission is applied.
            12->{
                target as CreateNewGroupInfoActivity
                value as ProfileResponse
                // The names are joined with one space, so first name Asha and last name Rao give
                // "Asha Rao". The phone number is copied unchanged for later use by the activity.
                target.userName = value.firstName+" "+value.lastName
                target.phoneNumber = value.phoneNumber
            }

            // Kind 13 applies an edited group description.
            13->{
                target as EditAboutGroupActivity
                value as ApiResponse<*>
                when(value.status){
                    ResultStatus.SUCCESS ->{
                        (value.data as Group?)?.let { response->
                            target.aboutGroup = response.about
                            target.findViewById<TextView>(R.id.txtGroupDescription)
                                .text = target.aboutGroup
                            target.setResult(Activity.RESULT_OK,Intent().apply {
                                putExtra("isAboutEdit",true)
                            })
                        }
                    }
                    // Errors show the message, and no result is set, so the caller sees whatever
                    // result was set earlier, if any.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 14 lists the group database sections.
            14 -> {
                target as GroupDataBaseActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // After loading is cleared, data is cast to List<*>, and
                        // filterIsInstance<TypeCount> keeps only TypeCount elements. A list of
                        // [TypeCount, null] yields one section. A data value that is not a List
                        // throws ClassCastException at the cast.
                        target.setLoading(false)
                        (value.data as List<*>?)?.filterIsInstance<TypeCount>()?.let { sectionList ->
                            val layoutManager = LinearLayoutManager(target)
                            target.findViewById<RecyclerView>(R.id.rvGroupDatabase).layoutManager =
                                layoutManager
                            // The adapter is stored in groupData on the activity with its
                            // itemClickHandler, so section clicks go to that handler.
                            target.groupData = GroupDatabaseAdapter(
                                target,
                                sectionList,
                                target.itemClickHandler
                            )
                            target.findViewById<RecyclerView>(R.id.rvGroupDatabase).adapter =
                                target.groupData
                        }
                    }

                    // Loading is cleared and the message shown. Any previous list stays bound.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 15 only reports errors for the joining-answer screen. Every other status is
            // ignored here.
            15 -> {
                target as GroupJoiningAnswerActivity
                value as ApiResponse<*>
                when (value.status) {

                    // The server message is shown as a toast.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 16 finishes a role removal from a member's profile.
            16 -> {
                target as GroupMemberProfileActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        target.setLoading(false)
                        // Any non-null data, whatever its type, triggers the confirmation toast
                        // and the return to MainActivity. Its content is never read. Null data
                        // only clears loading.
                        value.data?.let {
                            target.showToast(target.getString(R.string.remove_role))
                            AppUiHelper.launchHomeTask(target, MainActivity::class.java)
                        }
                    }

                    // Loading is cleared and the message shown. The user stays on the profile.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 17 follows the same flow as kind 16 from group settings, but uses the
            // admin-role removal message.
            17 -> {
                target as GroupSettingsActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // Any non-null data leads to the toast and launchHomeTask with
                        // MainActivity. Null data only clears loading.
                        target.setLoading(false)
                        value.data?.let {
                            target.showToast(target.getString(R.string.remove_admin_role_message))
                            AppUiHelper.launchHomeTask(target, MainActivity::class.java)
                        }
                    }

                    // Loading is cleared and the message shown. The user stays on group settings.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 18 may add an identity search option to the member directory.
            18->{
                target as MemberDirectoryActivity
                value as ApiResponse<*>
                when(value.status){
                    // Only SUCCESS is handled, so errors produce no message on this screen.
                    ResultStatus.SUCCESS->{
                        (value.data as DynamicFormHolder?)?.let { response ->
                            target.tagFilters = response.dynamicForm
                            // The option is added only when the form list is non-empty and its
                            // first entry's status is exactly "ACTIVE". Later entries are not
                            // checked. If adapter is null, tagFilters is still stored but no
                            // option is added.
                            if (target.tagFilters.isNotEmpty() && target.tagFilters[0].status == "ACTIVE") {
                                target.adapter?.let { adapter ->
                                    val directoryOption = DirectoryOption(
                                        R.drawable.ic_member_identity,
                                        target.getString(R.string.identity),
                                        "identity"
                                    )
                                    // Index 1 puts the option right after the first existing
                                    // entry. add(1, …) needs searchMembers to already hold at
                                    // least one item, or it throws IndexOutOfBoundsException.
                                    adapter.searchMembers.add(1, directoryOption)
                                    // Position 0 is the search header that shows searchMembers;
                                    // it is rebound to show the new option.
                                    adapter.notifyItemChanged(0)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }

            // Kind 19 only tracks the save state of notification settings. The success data is not
            // read.
            19 -> {
                target as NotificationSettingActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        target.setLoading(false)
                    }

                    // Loading is cleared and the message shown.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 20 restarts the resend countdown after an OTP is sent.
            20 -> {
                target as OtpActivity
                value as ApiResponse<*>
                when(value.status){
                    ResultStatus.SUCCESS -> {
                        target.setLoading(false)
                        // Any non-null data hides the resend link and starts a new
                        // OtpCountDownTimer bound to the activity. A fresh timer is created on
                        // every such success, and this observer keeps no reference to it.
                        value.data?.let {
                            target.findViewById<TextView>(R.id.txtReSendOtp).visibility = View.GONE
                            val timer = OtpCountDownTimer(target)
                            timer.start()
                        }
                    }

                    // Loading is cleared and the message shown. The resend link keeps its current
                    // visibility.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 21 binds the whole group profile of the signed-in member: committee info,
            // avatar, role, work, location, membership card, post count and the card click
            // handlers.
            21->{
                target as UserGroupProfileActivity
                value as ApiResponse<*>
                when(value.status){
                    ResultStatus.SUCCESS ->{
                        // Loading is cleared before the data check, so null data leaves every view
                        // as it was.
                        target.setLoading(false)
                        (value.data as GroupUserResponse?)?.let { response->
                            val user = response.groupUser.user!!
                            val group = response.groupUser.group!!
                            response.loginUserStatus?.committeeInfo.let { committeeInfo->
                                if (committeeInfo != null && committeeInfo.isNotEmpty()) {
                                    // let is called without ?. on committeeInfo, so the value here
                                    // may be null. Both null and "" go to the else branch and hide
                                    // the view.
                                    target.findViewById<TextView>(R.id.txtCommitteeInfo).visibility =
                                        View.VISIBLE
                                    target.findViewById<TextView>(R.id.txtCommitteeInfo).text =
                                        committeeInfo
                                } else {
                                    target.findViewById<TextView>(R.id.txtCommitteeInfo).visibility =
                                        View.GONE
                                }
                            }
                            // Each work entry gets a display list of its product or service names.
                            // Null names become "" and a null list gives an empty one, so [A,
                            // unnamed] becomes ["A", ""]. The display shown below reads this list.
                            user.work.forEach { implementation ->
                                val productNames = ArrayList<String>()
                                for (productService in implementation.productOrServices ?: ArrayList()) {
                                    productNames.add(productService.name ?: "")
                                }
                                implementation.setDisplayProductService(productNames)
                            }
                            // The initials are the first character of the first name followed by
                            // the first character of the last name; "Asha" and "Rao" give "AR".
                            // A missing or empty name adds nothing.
                            val initials = user.firstName.orEmpty().take(1) + user.lastName.orEmpty().take(1)
                            // url stays null both when there is no profile picture and when the
                            // picture's own url is null.
                            val url: String?
                            url = if (user.profilePicture != null) {
                                user.profilePicture!!.url
                            } else {
                                null
                            }
                            // When the user has no profile picture, url is null and the initials
                            // are passed along with it.
                            ImageLoader.loadImage(
                                target, url,
                                target.findViewById(R.id.imgMember),
                                initials
                            )
                            // ADMIN and SUBADMIN get badge icons. Any other role, including null,
                            // gets resource 0, which leaves the ImageView with no image.
                            when (response.groupUser.role) {
                                "ADMIN" -> {
                                    target.findViewById<ImageView>(R.id.imgMemberRole)
                                        .setImageResource(R.drawable.icon_admin)
                                }

                                "SUBADMIN" -> {
                                    target.findViewById<ImageView>(R.id.imgMemberRole)
                                        .setImageResource(R.drawable.img_co_admin)
                                }

                                else -> {
                                    target.findViewById<ImageView>(R.id.imgMemberRole)
                                        .setImageResource(0)
                                }
                            }
                            // The full name is joined with one space, for example "Asha Rao".
                            target.findViewById<TextView>(R.id.txtMemberName)
                                .text = user.firstName + " " + user.lastName
                            // The location line shows only when the city and its name are non-null
                            // and the name is not "". A null city, a null name or "" all hide it.
                            user.currentCity.let { currentCity ->
                                if (currentCity?.name != null) {
                                    if (currentCity.name != "") {
                                        target.findViewById<TextView>(R.id.txtUserLocation).visibility =
                                            View.VISIBLE
                                        target.findViewById<TextView>(R.id.txtUserLocation).text =
                                            currentCity.name
                                    } else {
                                        target.findViewById<TextView>(R.id.txtUserLocation).visibility =
                                            View.GONE
                                    }
                                } else {
                                    target.findViewById<TextView>(R.id.txtUserLocation).visibility =
                                        View.GONE
                                }
                            }

                            // An empty work list hides both the divider and the work block.
                            // Otherwise only the first entry, user.work[0], is shown.
                            if (user.work.isEmpty()) {
                                target.findViewById<View>(R.id.viewLineWork).visibility = View.GONE
                                target.findViewById<LinearLayout>(R.id.llWorkInformation).visibility =
                                    View.GONE
                            } else {
                                val work = user.work[0]
                                target.findViewById<View>(R.id.viewLineWork).visibility =
                                    View.VISIBLE
                                target.findViewById<LinearLayout>(R.id.llWorkInformation).visibility =
                                    View.VISIBLE
                                // designation falls back to workType only when it is null.
                                // Designation null, workType "Self employed" and organisation
                                // "Sunrise Traders" read "Self employed at Sunrise Traders". An
                                // empty designation is kept and gives " at Sunrise Traders".
                                val str4 =
                                    (work.designation
                                        ?: work.workType)
                                target.findViewById<TextView>(R.id.txtDesignation).text =
                                    "$str4 at ${work.organisationName}"
                                // A null industryDomain or name sets null text, which the TextView
                                // shows as empty.
                                target.findViewById<TextView>(R.id.txtIndustry).text =
                                    work.industryDomain?.name
                                // Only a non-null empty list hides the line. A null list shows it
                                // with null text. ["Tea", "Rice"] shows "Tea, Rice", since
                                // joinToString separates with ", ".
                                val productServices = work.displayProductService
                                if (productServices != null && productServices.isEmpty()) {
                                    target.findViewById<TextView>(R.id.txtProductServices).visibility =
                                        View.GONE
                                } else {
                                    target.findViewById<TextView>(R.id.txtProductServices).visibility =
                                        View.VISIBLE
                                    target.findViewById<TextView>(R.id.txtProductServices).text =
                                        productServices?.joinToString()
                                }
                            }
                            // The role card repeats the badge choice. SUBADMIN falls into the else
                            // branch, and any other role hides the card.
                            if (response.groupUser.role == "ADMIN" || response.groupUser.role == "SUBADMIN") {
                                target.findViewById<CardView>(R.id.cvRole).visibility =
                                    View.VISIBLE
                                when (response.groupUser.role) {
                                    "ADMIN" -> {
                                        target.findViewById<ImageView>(R.id.imgRoleGroup)
                                            .setImageResource(R.drawable.icon_admin)
                                        target.findViewById<TextView>(R.id.txtGroupStatus).text =
                                            target.getString(R.string.title_admin_message)
                                    }
                                    else -> {
                                        target.findViewById<ImageView>(R.id.imgRoleGroup)
                                            .setImageResource(R.drawable.img_co_admin)
                                        target.findViewById<TextView>(R.id.txtGroupStatus).text =
                                            target.getString(R.string.title_sub_admin_message)
                                    }
                                }
                            } else {
                                target.findViewById<CardView>(R.id.cvRole).visibility =
                                    View.GONE
                            }
                            // The membership area appears only when isMembershipAvailable is
                            // exactly true. Null or false hide both llViews and rlMemberShip.
                            if (group.isMembershipAvailable == true) {
                                target.findViewById<LinearLayout>(R.id.llViews).visibility =
                                    View.VISIBLE
                                target.findViewById<RelativeLayout>(R.id.rlMemberShip).visibility =
                                    View.VISIBLE
                                // Without a membership detail, the details panel is hidden, the
                                // no-membership text is shown and the title uses the generic
                                // membership title.
                                if (response.loginUserStatus?.memberShipDetail == null) {
                                    target.findViewById<RelativeLayout>(R.id.rlMainDetails).visibility =
                                        View.GONE
                                    target.findViewById<TextView>(R.id.txtNoMemberShip).visibility =
                                        View.VISIBLE
                                    target.findViewById<TextView>(R.id.txtTitleId).text =
                                        target.getString(R.string.title_membership_details)

                                } else {
                                    target.findViewById<TextView>(R.id.txtNoMemberShip).visibility =
                                        View.GONE
                                    target.findViewById<RelativeLayout>(R.id.rlMainDetails).visibility =
                                        View.VISIBLE
                                    // start, end and number are copied into locals. id is passed
                                    // as-is to the membership_details format string, even when it
                                    // is null.
                                    val startDate: String?
                                    val endDate: String?
                                    val id: String?
                                    startDate = response.loginUserStatus?.memberShipDetail?.start
                                    endDate = response.loginUserStatus?.memberShipDetail?.end
                                    id = response.loginUserStatus?.memberShipDetail?.number
                                    target.findViewById<TextView>(R.id.txtTitleId)
                                        .text = target.getString(
                                        R.string.membership_details,
                                        id
                                    )
                                    // The card shows the server's membership title only when the
                                    // group's display mode is "GROUP_OWNER". Any other value,
                                    // including null, shows the verified title.
                                    if (group.memberShipDisplay == "GROUP_OWNER") {
                                        target.findViewById<TextView>(R.id.txtMemberShipTitle)
                                            .text = response.loginUserStatus?.memberShipDetail?.title
                                    } else {
                                        target.findViewById<TextView>(R.id.txtMemberShipTitle)
                                            .text = target.getString(R.string.title_verified)

                                    }

                                    // Dates take one of three cases. Both dates give a range. Only
                                    // an end date uses the group's updateTime from
                                    // target.groupData as the start. Only a start date gives a
                                    // lifetime line. With neither date, the text is left
                                    // unchanged.
                                    if (startDate != null && endDate != null) {
                                        target.findViewById<TextView>(R.id.txtMemberShipDate)
                                            .text = target.getString(
                                            R.string.display_date,
                                            DateFormatter.formatDate(startDate),
                                            DateFormatter.formatDate(endDate)
                                        )
                                    } else if (startDate == null && endDate != null) {
                                        // If groupData, group or updateTime is null, toString
                                        // yields the text "null", and that string is what
                                        // formatDate receives as the start.
                                        target.findViewById<TextView>(R.id.txtMemberShipDate)
                                            .text = target.getString(
                                            R.string.display_date,
                                            DateFormatter.formatDate(
                                                target.groupData?.group?.updateTime.toString()
                                            ),
                                            DateFormatter.formatDate(endDate)
                                        )
                                    } else if (startDate != null && endDate == null) {
                                        // The start is parsed with a fixed pattern ending in one
                                        // fraction field and a literal Z, then shown as day, short
                                        // month name and two-digit year in the default locale. A
                                        // parse failure is printed, and dateString stays "".
                                        var dateString = ""
                                        val dateSourceFormat =
                                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                                        val dateDisplayFormat = SimpleDateFormat("dd MMM yy")
                                        try {
                                            val date1 = dateSourceFormat.parse(startDate)
                                            dateString = dateDisplayFormat.format(date1)
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                        }
                                        target.findViewById<TextView>(R.id.txtMemberShipDate)
                                            .text = target.getString(R.string.life_time, dateString)
                                    }

                                    // The expiry note shows when daysRemaining(endDate) is 28 or
                                    // fewer, so 10 days left shows it and 29 hides it.
                                    // daysRemaining is called a second time to build the text.
                                    if (endDate != null && DateFormatter.daysRemaining(endDate) <= 28) {
                                        target.findViewById<RelativeLayout>(R.id.rlDates).visibility =
                                            View.VISIBLE
                                        target.findViewById<TextView>(R.id.txtExpireDate).visibility =
                                            View.VISIBLE
                                        target.findViewById<TextView>(R.id.txtExpireDate).text =
                                            target.getString(
                                                R.string.title_expiring,
                                                DateFormatter.daysRemaining(endDate)
                                            )
                                    } else {
                                        target.findViewById<RelativeLayout>(R.id.rlDates).visibility =
                                            View.GONE
                                        target.findViewById<TextView>(R.id.txtExpireDate).visibility =
                                            View.GONE
                                    }
                                    // This block runs after the expiry block and also sets
                                    // rlDates. With no renewURL, rlDates is hidden even if the
                                    // expiry check just showed it. With a renewURL it is shown
                                    // either way.
                                    if (group.renewURL != null) {
                                        target.findViewById<RelativeLayout>(R.id.rlDates).visibility =
                                            View.VISIBLE
                                        target.findViewById<TextView>(R.id.txtRenew).visibility =
                                            View.VISIBLE
                                        // The renew link's handler gets 15, the activity and the
                                        // whole response.
                                        target.findViewById<TextView>(R.id.txtRenew)
                                            .setOnClickListener(ClickHandler(15, target, response))
                                    } else {
                                        target.findViewById<RelativeLayout>(R.id.rlDates).visibility =
                                            View.GONE
                                        target.findViewById<TextView>(R.id.txtRenew).visibility =
                                            View.GONE
                                    }
                                    // The ID card's listener gets the response with 1, and the
                                    // post count card below uses 0 with the same class.
                                    target.findViewById<CardView>(R.id.CvIdCard)
                                        .setOnClickListener(MemberCardClickListener(target, response, 1))
                                }
                            } else {
                                target.findViewById<LinearLayout>(R.id.llViews).visibility = View.GONE
                                target.findViewById<RelativeLayout>(R.id.rlMemberShip).visibility =
                                    View.GONE
                            }
                            // The post count and the listeners from here on are set on every
                            // successful load, whatever the membership state.
                            target.findViewById<TextView>(R.id.txtPostCount)
                                .text = response.postCounts.toString()
                            // cvMemberInfo, txtUpdateProfile and cvPrivacy all use the activity
                            // itself as click listener, so the activity's onClick must tell them
                            // apart by view.
                            target.findViewById<CardView>(R.id.cvMemberInfo).setOnClickListener(
                                target
                            )
                            target.findViewById<TextView>(R.id.txtUpdateProfile)
                                .setOnClickListener(target)
                            // The post count card opens the member's own posts.
                            target.findViewById<CardView>(R.id.cvPostCounts).setOnClickListener(
                                MemberCardClickListener(target, response, 0)
                            )
                            target.findViewById<CardView>(R.id.cvPrivacy).setOnClickListener(
                                target
                            )
                            // The notification card opens this group's notification settings.
                            target.findViewById<CardView>(R.id.cvNotification).setOnClickListener(
                                ClickDispatcher2(17, target, response)
                            )
                        }
                    }
                    // Loading is cleared and the message shown. Whatever profile was already bound
                    // stays on screen.
                    ResultStatus.ERROR->{
                        target.setLoading(false)
                        target.showToast(value.message)
                    }
                    else -> {}
                }
            }

            // Kind 22 forwards quick access address data into a repository LiveData.
            22 -> {
                target as ViewQuickAccessAddressActivity
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        // The raw data is republished into the repository's liveData, cast to
                        // MutableLiveData<Any?> so it can be set. Setting value directly is
                        // allowed because this observer already runs on the main thread. Observers
                        // of that LiveData then receive the data.
                        target.setLoading(false)
                        (target.viewModel.value.quickAccessRepository.liveData as MutableLiveData<Any?>).value =
                            value.data
                    }
                    // Loading is cleared and the message shown. The repository LiveData keeps its
                    // last value.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 23 pushes the unread counts into the requirements fragment's view model.
            23 -> {
                target as GroupRequirementsFragment
                value as ApiResponse<*>
                when (value.status) {
                    // unReadCounts is assigned to groupState, so anything observing it updates.
                    // Null data leaves groupState unchanged.
                    ResultStatus.SUCCESS -> {
                        (value.data as DataResponse?)?.let { response ->
                            target.viewModel.groupState.value = response.unReadCounts
                        }
                    }

                    // The message is shown through the fragment's own showToast.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            // Kind 24 follows the same flow as kind 17, from the admins fragment.
            24 -> {
                target as AdminsFragment
                value as ApiResponse<*>
                when (value.status) {
                    ResultStatus.SUCCESS -> {
                        target.setLoading(false)
                        // Any non-null data triggers the toast and the return home.
                        // requireActivity() throws IllegalStateException if the fragment is no
                        // longer attached when the result arrives.
                        value.data?.let {
                            target.showToast(target.getString(R.string.remove_admin_role_message))
                            AppUiHelper.launchHomeTask(target.requireActivity(), MainActivity::class.java)
                        }
                    }

                    // Loading is cleared and the message shown.
                    ResultStatus.ERROR -> {
                        target.setLoading(false)
                        target.showToast(value.message)
                    }

                    // LOADING also calls setLoading(false).
                    ResultStatus.LOADING -> {
                        target.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Kind 25 refreshes the like count of an admin feed post from the server's FeedItem2.
            25 -> {
                target as AdminFeedFragment
                value as ApiResponse<*>
                when (value.status) {
                    // Null data skips the update, so the post keeps its current count.
                    ResultStatus.SUCCESS -> {
                        (value.data as FeedItem2?)?.let { response ->
                            target.updateLikeCount(response)
                        }
                    }

                    // The message is shown through the fragment, and the like count stays as it
                    // was.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }

            26 -> {
                // A like added to a requirement: the post's counts follow the server's.
                target as GroupRequirementsFragment
                value as ApiResponse<*>
                when (value.status) {
                    // Each status is a single expression here. A null FeedItem2 skips the update,
                    // and ERROR shows the message.
                    ResultStatus.SUCCESS -> (value.data as FeedItem2?)?.let { target.updatePostCounts(it) }
                    ResultStatus.ERROR -> target.showToast(value.message)
                    else -> {}
                }
            }

            else -> {
                // Every kind not listed above ends here, including negative values and values
                // above 26, so target must be a GroupForumFragment. The post count update is the
                // same as in kind 26.
                target as GroupForumFragment
                value as ApiResponse<*>
                when (value.status) {
                    // Null data skips updatePostCounts, so the post keeps its current counts.
                    ResultStatus.SUCCESS -> {
                        (value.data as FeedItem2?)?.let { response ->
                            target.updatePostCounts(response)
                        }
                    }

                    // The server message is shown through the fragment's showToast.
                    ResultStatus.ERROR -> {
                        target.showToast(value.message)
                    }

                    else -> {}
                }
            }
        }
    }
}
