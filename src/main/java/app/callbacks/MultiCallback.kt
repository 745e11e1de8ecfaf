/*
 * Routes callbacks from four listener interfaces into one object, with the integer kind picking
 * the branch and target cast to the screen type that branch expects. Activity results for kinds 4,
 * 5, 6, 7 and 11 go to specific activities, and every other kind goes to a ProfileFragment.
 * Refreshes for kinds 8 and 10 go to search and post-detail screens, and every other kind goes to
 * a HomeFragment. The emoji and JSON callbacks ignore kind and cast target directly. If kind and
 * target do not match, the cast throws ClassCastException when the callback fires.
 */
package app.callbacks



import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fendeno.app.activity.AboutGroupActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AllDealActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.MemberDirectorySearchActivity
import com.fendeno.app.activity.MessageActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.SponsorDetailActivity
import com.fendeno.ljuniversity.app.R
import app.listeners.AddDealUploadCoroutine
import app.fragments.HomeFragment
import app.fragments.ProfileFragment
import app.fragments.uploadCoroutine
import kotlinx.coroutines.launch
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener
import app.common.CallbackListener
import api.model.Deal
import api.model.SponsorData
import java.io.IOException
import java.util.Locale
import org.json.JSONObject
import app.media.AppUiHelper
import app.media.FileResolver

/**
 * Both constructor values are fixed, so one instance serves one screen. For example, kind 6 must
 * be paired with an AllDealActivity for results to work, while kind 8 needs a
 * MemberDirectorySearchActivity for refreshes.
 */
class MultiCallback(val kind: Int, val target: Any) :
    ActivityResultCallback<ActivityResult>,
    SwipeRefreshLayout.OnRefreshListener,
    CallbackListener,
    OnEmojiPopupShownListener {

    override fun onEmojiPopupShown() {
        // This cast happens whatever kind is. Showing the emoji popup replaces the smiley icon
        // with a keyboard icon.
        val activity = target as MessageActivity
        activity.findViewById<ImageView>(R.id.imgSmiley).setImageResource(R.drawable.ic_keyboard)
    }

    override fun addNameFromJson(jsonString: String) {
        // Here target is used as the list that collects parsed names.
        val list = target as MutableList<String>
        try {
            // Parse the JSON string
            val jsonObject = JSONObject(jsonString)

            // Extract the "name" field
            val name = jsonObject.optString("name")
            list.add(name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // Every branch ignores results whose code is not RESULT_OK.
        when (kind) {
            4 -> {
                val activity = target as AboutGroupActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        // getBooleanExtra defaults to false, so a missing extra counts as false.
                        // The edit flag is checked before accept/reject, so editing wins if both
                        // are set.
                        val isDataEdit: Boolean? = result.data!!.getBooleanExtra("isAboutEdit", false)
                        val isAcceptReject: Boolean? = result.data!!.getBooleanExtra("is_accept_reject", false)
                        if (isDataEdit == true) {
                            activity.loadGroupDetails()
                        } else if (isAcceptReject == true)
                            activity.loadPendingRequests()

                    }
                }
            }
            5 -> {
                val activity = target as AddDealActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        activity.imageUri = result.data!!.getParcelableExtra("path")
                        val indexFirst =
                            if (activity.imageUri != null)
                                // The suffix starts at the first dot in the path. For
                                // "/cache/photo.JPG" the index is 12, giving ".JPG", which becomes
                                // ".jpg" when lowercased. For "/a.b/img.png" the suffix is
                                // ".b/img.png", which still passes the ".png" check.
                                activity.imageUri!!.path!!.indexOf(".").coerceAtLeast(0)
                            else
                                null
                        // A path with no dot keeps the whole path as the suffix and fails the type
                        // checks; a null imageUri makes attachFullType null and the !! below throws.
                        val attachFullType = if (activity.imageUri != null) activity.imageUri!!.path!!.substring(indexFirst!!).lowercase(Locale.getDefault()) else null
                        // Only jpg, jpeg, png and webp endings continue to preview and upload. Any
                        // other ending shows the format dialog instead.
                        if (attachFullType!!.endsWith(".jpg") || attachFullType.endsWith(".jpeg") || attachFullType.endsWith(".png") || attachFullType.endsWith(".webp")) {
                            val intent = result.data
                            val fileType: String? = intent?.getStringExtra("fileType")
                            try {
                                val imageUri = activity.imageUri
                                val imageView = activity.findViewById<ImageView>(R.id.imgCompanyImage)
                                // Glide loads the picked image into the company image view,
                                // cropped to a circle, before the upload starts.
                                Glide.with(activity).load(imageUri).apply(RequestOptions.circleCropTransform()).into(imageView)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            val appContext = activity as Context
                            val file = FileResolver.fromUri(appContext, activity.imageUri)
                            // Integer division truncates the size, so a 1500-byte file reports 1
                            // KB and a file under 1024 bytes reports 0.
                            val sizeInKb: Long = (file.length() / 1024)

                            // The upload runs in the activity's lifecycleScope, so it is cancelled
                            // if the activity is destroyed.
                            activity.lifecycleScope.launch {
                                AddDealUploadCoroutine(activity, file, intent, fileType, sizeInKb).upload()
                            }
                        } else {
                            AppUiHelper.showFormatInfoDialog(activity)
                        }
                    }
                }

            }
            6 -> {
                val activity = target as AllDealActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    val isDataEdit: Boolean? = result.data?.getBooleanExtra("isRemove", false)
                    val isAcceptReject: Boolean? =
                        result.data?.getBooleanExtra("is_accept_reject", false)
                    // Unlike kind 4, the accept/reject flag is checked before the remove flag
                    // here.
                    if (isAcceptReject == true) {
                        val newEvent = result.data?.getSerializableExtra("MyClassData") as? Deal
                        val adapter = activity.dealAdapter
                        if (adapter != null) {
                            adapter.totalCount++
                            if (newEvent != null) {
                                // The new deal goes at index 0, and the list scrolls to the top so
                                // it is visible.
                                adapter.items.add(0, newEvent)
                            }
                            adapter.notifyItemInserted(0)
                        }
                        activity.findViewById<RecyclerView>(R.id.rvDeal)
                            .smoothScrollToPosition(0)
                        activity.updateEmptyView()
                    } else if (isDataEdit == true) {
                        val adapter = activity.dealAdapter
                        if (adapter != null) {
                            // The row to remove is read from the repository's page field.
                            // Notifications are shifted by one: page 2 removes items[2] but
                            // reports adapter row 3 removed. Rows from 3 onward and row 0 are then
                            // rebound.
                            val position = activity.dealsViewModel.dealsRepository.page
                            adapter.totalCount--
                            adapter.items.removeAt(position)
                            adapter.notifyItemRemoved(position + 1)
                            adapter.notifyItemRangeChanged(position + 1, adapter.items.size)
                            adapter.notifyItemChanged(0)
                        }
                        activity.updateEmptyView()
                    }
                }

            }
            7 -> {
                val activity = target as MemberDirectoryActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    val isDataEdit: Boolean? = result.data?.getBooleanExtra("isRemove", false)
                    val isAcceptReject: Boolean? =
                        result.data?.getBooleanExtra("is_accept_reject", false)
                    // A removal only refetches the directory. An accept/reject also reloads
                    // pending requests before refetching.
                    if (isDataEdit == true) {
                        activity.resetAndFetch()
                    } else if (isAcceptReject == true) {
                        activity.loadPendingRequests()
                        activity.resetAndFetch()
                    }
                }

            }
            11 -> {
                val activity = target as SponsorDetailActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    val isAcceptReject: Boolean? =
                        result.data?.getBooleanExtra("is_accept_reject", false)

                    // The safe cast yields null when the extra is missing or has another type, and
                    // that null is stored as cachedResult.
                    val data = result.data?.getSerializableExtra("MyClassData") as? SponsorData
                    if (isAcceptReject == true) {
                        // The repository is enabled and given the returned sponsor before
                        // loadSponsorDetail is called.
                        activity.viewModel.sponsorRepository.enabled = true
                        activity.viewModel.sponsorRepository.cachedResult = data
                        activity.loadSponsorDetail()
                    }

                }
            }
            else -> {
                // Every kind not listed above lands here, including the refresh kinds 8 and 10 if
                // such an instance were given an activity result.
                val fragment = target as ProfileFragment

                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        // This repeats the kind 5 path, but with different context sources. It
                        // resolves the file through fragment.activity, uploads through
                        // uploadCoroutine, and shows the format dialog with requireContext.
                        fragment.imageUri = result.data!!.getParcelableExtra("path")
                        val indexFirst =
                            if (fragment.imageUri != null)
                                fragment.imageUri!!.path!!.indexOf(".").coerceAtLeast(0)
                            else
                                null
                        val attachFullType = if (fragment.imageUri != null) fragment.imageUri!!.path!!.substring(indexFirst!!).lowercase(Locale.getDefault()) else null
                        if (attachFullType!!.endsWith(".jpg") || attachFullType.endsWith(".jpeg") || attachFullType.endsWith(".png") || attachFullType.endsWith(".webp")) {
                            val intent = result.data
                            var fileType: String? = null
                            if (intent != null) {
                                fileType = intent.getStringExtra("fileType")
                            }
                            val file = FileResolver.fromUri(fragment.activity, fragment.imageUri)
                            // As in kind 5, the size is whole kilobytes and rounds down.
                            val sizeInKb: Long = (file.length() / 1024)
                            fragment.lifecycleScope.launch {
                                uploadCoroutine(fragment, file, intent, fileType, sizeInKb)
                            }
                        } else {
                            val requireContext = fragment.requireContext()
                            AppUiHelper.showFormatInfoDialog(requireContext)
                        }
                    }
                }

            }
        }
    }

    override fun onRefresh() {
        // Each branch turns off the refresh spinner first and then reloads, so the spinner stops
        // before the reload is requested.
        when (kind) {
            8 -> {
                val activity = target as MemberDirectorySearchActivity
                activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayoutSearch).isRefreshing =
                    false
                activity.resetAndReload()
            }
            10 -> {
                val activity = target as PostDetailsActivity
                activity.findViewById<SwipeRefreshLayout>(R.id.refreshPostDetails).setRefreshing(
                    false
                )
                // Like and event views are hidden before the post is reloaded with its stored
                // postId.
                activity.hideLikeViews()
                activity.hideEventViews()
                activity.loadPost(activity.postId)
            }
            else -> {
                val fragment = target as HomeFragment
                // requireView throws IllegalStateException if the fragment's view is not created,
                // so this refresh must arrive while that view exists.
                val fragmentContainer = fragment.requireView()
                val swipeRefreshLayout =
                    fragmentContainer.findViewById<SwipeRefreshLayout>(R.id.homeSwipeRefresh)
                swipeRefreshLayout.isRefreshing = false
                fragment.refreshGroups()

            }
        }
    }
}
