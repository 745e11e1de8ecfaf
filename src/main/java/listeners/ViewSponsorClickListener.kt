/*
 * Handles clicks for many unrelated screens and adapters in one listener class, using the integer
 * kind to pick a branch. Each branch casts target and extra to the types that branch expects. It
 * then starts an activity, dismisses a bottom sheet, calls back into the owning activity, or
 * forwards the click to an adapter's listener interface. The listener keeps no state beyond its
 * three constructor values, so callers must pair each kind with matching target and extra objects;
 * a mismatch surfaces only at click time as a ClassCastException. Kinds 0 to 28 have their own
 * branches, and every other value reaches the last branch, which treats target as an admin post
 * view holder.
 */
package listeners




import app.listeners.ProfileObserver
import signature.AppSignatureHelper
import app.listeners.ObserverDispatcher
import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexDirection
import app.adapter.BioPagerAdapter
import app.adapter.DealsAdapter
import app.adapter.FeedAdapter
import app.adapter.FolderAdapter
import app.adapter.FullImagePagerAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.HomeItemAdapter
import app.adapter.ProductSearchAdapter
import app.adapter.TagFilterAdapter
import app.adapter.TagsAdapter2
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AboutGroupActivity
import com.fendeno.app.activity.AddAddressActivity
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddMatrimonyProfileActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.AppSettingActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CoreCommitteeActivity
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.app.activity.CreateNewGroupInfoActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.FullImageActivity
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.SponsorDetailActivity
import com.fendeno.app.activity.SponsorListActivity
import com.fendeno.app.activity.UpdateBasicProfileActivity
import com.fendeno.app.activity.YourAddedBioDataActivity
import com.fendeno.app.customview.CustomViewPager
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.Attachment
import api.model.Feed
import api.model.Folder
import api.model.GroupInfo
import api.model.GroupUserResponse
import api.model.Industry
import api.model.SponsorData
import api.model.TagListResponse

/**
 * Shared click listener for many screens: [kind] selects the action,
 * [target] and [extra] carry the values that action works on.
 */
class ViewSponsorClickListener(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : View.OnClickListener {

    // The activity becomes the extra, the group info the target.
    constructor(activity: BaseActivity, groupInfo: GroupInfo, kind: Int) : this(kind, groupInfo, activity)

    /**
     * The clicked view v is read only by kind 2, which passes it on to the activity; every other
     * branch works from target and extra alone.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // target: GroupInfo, extra: AboutGroupActivity
                val groups = target as GroupInfo
                val activity = extra as AboutGroupActivity
                // When the group has no option named Members the click does nothing, with no toast
                // and no navigation.
                if (groups.group.feedOptions.any { it.name == "Members" }) {
                    // The equals call with ignoreCase false is the same exact, case-sensitive
                    // match as the any check above, so single always finds one option here; it
                    // throws if two options share the name Members.
                    val optionItem = groups.group.feedOptions.single {
                        it.name.equals(
                            "Members", false
                        )
                    }
                    // isEnabled is compared with true so that null counts as no access and shows
                    // the toast.
                    if (optionItem.isEnabled == true) {
                        val intent =
                            Intent(activity, MemberDirectoryActivity::class.java).apply {
                                putExtra("MyClass", groups)
                                putExtra("amplitude_location", "group-details")
                            }
                        // The intent goes through the activity's result launcher rather than
                        // startActivity, so the directory's result is delivered to whatever
                        // callback that launcher was registered with.
                        activity.resultLauncher.launch(intent)
                    } else {
                        AppUiHelper.showToast(
                            activity,
                            activity.getString(R.string.no_directory_access)
                        )
                    }
                }
            }

            1 -> {
                // target: List<Place.Field>, extra: AddAddressActivity
                val fields = target as List<Place.Field>
                val activity = extra as AddAddressActivity
                // The builder receives the caller's field list unchanged, with no type filter, so
                // any kind of place can be picked; kind 21 builds the same intent but limits it to
                // cities.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(activity)
                // Request code 101 is what the activity's result handling must match to read the
                // chosen place; kind 21 uses 102 for its own picker.
                activity.startActivityForResult(intent, 101)
            }

            2 -> {
                // target: AddContactActivity, extra: the row view
                val rowView = extra as View
                val activity = target as AddContactActivity
                // Both the tapped view and the row that holds it are handed over, so the activity
                // decides which email row to remove.
                activity.removeEmailField(v, rowView)
            }

            3 -> {
                // target: BottomSheetDialog, extra: AddJobOpeningActivity
                val dialog = target as BottomSheetDialog
                val activity = extra as AddJobOpeningActivity
                // The sheet is dismissed first, yet its views stay reachable through findViewById
                // afterwards, which the next two steps depend on.
                dialog.dismiss()
                activity.resetContactIcons(dialog)
                // The double-bang throws a NullPointerException if the sheet's layout has no
                // imgCall view; the icon is marked selected only after resetContactIcons has
                // cleared the others.
                dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = true
                activity.selectedContactType = "CONTACT"
                activity.updateContactOption()
            }

            4 -> {
                // target: AddMatrimonyProfileActivity, extra: BioPagerAdapter
                val activity = target as AddMatrimonyProfileActivity
                val pagerAdapter = extra as BioPagerAdapter
                // Next page index. With the pager on page 2 of 4, nextItem is 3, which is below
                // the count of 4, so the pager moves to page 3. From page 3, nextItem is 4, so the
                // else branch runs.
                val nextItem = (activity.findCachedViewById(R.id.viewPagerAddBio) as CustomViewPager).currentItem + 1
                if (nextItem < pagerAdapter.count) {
                    (activity.findCachedViewById(R.id.viewPagerAddBio) as CustomViewPager).currentItem = nextItem
                } else {
                    // Past the last page, the list of added bio data opens and this form finishes,
                    // so Back does not return to the finished form.
                    activity.startActivity(
                        Intent(
                            activity,
                            YourAddedBioDataActivity::class.java
                        )
                    )
                    activity.finish()
                }
            }

            5 -> {
                // target: BottomSheetDialog, extra: AddRequirementActivity
                val dialog = target as BottomSheetDialog
                val activity = extra as AddRequirementActivity
                dialog.dismiss()
                // Unlike kinds 3 and 6, the reset here is called on the class itself rather than
                // on the activity instance.
                AddRequirementActivity.resetContactIcons(dialog)
                dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = true
                activity.contactType = "EMAIL"
                activity.applyContactOption()
            }

            6 -> {
                // target: BottomSheetDialog, extra: AddYourOfferActivity
                val dialog = target as BottomSheetDialog
                val activity = extra as AddYourOfferActivity
                dialog.dismiss()
                activity.clearContactSelection(dialog)
                dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = true
                activity.contactMode = "EMAIL"
                activity.updateContactOption()
            }

            7 -> {
                // target: AppSettingActivity, extra: AppSignatureHelper
                val baseActivity = target as AppSettingActivity
                val appSignatureHelper = extra as AppSignatureHelper
                // Collects one entry per signature hash; if it stays empty, nothing is shown.
                val signatures = ArrayList<String>()
                try {
                    val packageName = appSignatureHelper.packageName
                    val packageManager = appSignatureHelper.packageManager
                    val info =
                        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    val appSignatures = ArrayList<String>()
                    // Every signature of the package is hashed together with the package name; any
                    // null hash is skipped rather than added.
                    for (signature in info.signatures) {
                        val hash = AppSignatureHelper.getHash(packageName, signature.toCharsString())
                        hash?.let { appSignatures.add(it) }
                    }
                    for (sig in appSignatures) {
                        // Formatting with a bare %s copies the hash text unchanged into the result
                        // list.
                        val formattedSig = String.format("%s", sig)
                        signatures.add(formattedSig)
                    }
                } catch (e: Exception) {
                    // Any failure while reading package info or hashing is only logged, leaving
                    // the list empty, so the click then shows no message.
                    Log.e("a", "Package not found", e)
                }
                // Shows the first app signature hash
                signatures.firstOrNull()?.let { baseActivity.showMessage(it) }
            }

            8 -> {
                // target: BaseActivity, extra: BottomSheetDialog
                val baseActivity = target as BaseActivity
                val dialog = extra as BottomSheetDialog
                // The flag is cleared and the activity retries before the dialog goes away, so
                // onRetry() already sees the retry sheet as closed.
                baseActivity.retryShowing = false
                baseActivity.onRetry()
                // Dismissing comes last, after the retry has already started.
                dialog.dismiss()
            }

            9 -> {
                // target: BottomSheetDialog, extra: CreateNewGroupActivity
                val dialog = target as BottomSheetDialog
                val activity = extra as CreateNewGroupActivity
                dialog.dismiss()
                // The support screen is opened only after the sheet is dismissed.
                AppUiHelper.openContactSupport(activity)
            }

            10 -> {
                // target: BottomSheetDialog, extra: CreateNewGroupInfoActivity
                val dialog = target as BottomSheetDialog
                val activity = extra as CreateNewGroupInfoActivity
                dialog.dismiss()
                // The email body embeds the activity's label and contactText values as they stand
                // when the click happens.
                val string =
                    "Hello,\n\nI am ${activity.label}, I want to create a new group on Groupora app.\n\nMy mobile number is ${activity.contactText}.\n\nThank you!"
                // The subject comes from a string resource and the body from the text built above.
                AppUiHelper.composeSupportEmail(
                    activity, activity.getString(R.string.email_title_group_creation), string
                )
            }

            11 -> {
                // target: FilterPostActivity, extra: TagListResponse
                val activity = target as FilterPostActivity
                val filterTags = extra as TagListResponse
                // The category filter is tracked with true each time the sheet is opened.
                activity.trackCategoryFilter(true)
                val inflater = activity.layoutInflater
                val bottomSheetView = inflater.inflate(R.layout.bottom_filter_dialog, null)

                // Every click builds a fresh sheet and stores it on the activity, replacing any
                // earlier reference; the later safe calls are there because that property is
                // nullable.
                activity.categoryBottomSheet = BottomSheetDialog(activity)
                activity.categoryBottomSheet?.setContentView(bottomSheetView)

                activity.categoryBottomSheet?.findViewById<TextView>(R.id.txtCategoryName)
                    ?.let { textView ->
                        val type = activity.feedType
                        // Only the three listed feed types get a title; any other feed type leaves
                        // the title text empty.
                        val baseTitle = when (type) {
                            "JOB_POST" -> activity.getString(R.string.view_jobs_for)
                            "REQUIREMENTS_POST" -> activity.getString(R.string.view_requirement_for)
                            "OFFERINGS_POST" -> activity.getString(R.string.view_offerings_of)
                            else -> ""
                        }

                        textView.text = baseTitle
                    }


                // Tags are laid out as a row of chips starting from the left edge instead of a
                // vertical list.
                val flexboxLayoutManager = FlexboxLayoutManager(activity)

                flexboxLayoutManager.flexDirection = FlexDirection.ROW
                flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
                activity.categoryBottomSheet?.findViewById<RecyclerView>(R.id.rvFilterCategory)?.apply {
                    layoutManager = flexboxLayoutManager
                }
                // The adapter receives the fetched tags and the activity's selection listener, so
                // a tap on a tag is reported back to the activity.
                val tagFilterAdapter = TagFilterAdapter(
                    activity, filterTags.tags, activity.categorySelectedListener
                )
                // Stored on the activity before it is attached, so the activity's listener can
                // reach the same adapter instance later.
                activity.categoryAdapter = tagFilterAdapter
                // The current selection is copied in before the adapter is attached, so the sheet
                // opens with the earlier choice already marked.
                tagFilterAdapter.selectedFilter = activity.selectedFilter
                activity.categoryBottomSheet?.findViewById<RecyclerView>(R.id.rvFilterCategory)
                    ?.apply {
                        adapter = activity.categoryAdapter
                    }

                // Shown only after the title, layout manager and adapter are all set.
                activity.categoryBottomSheet?.show()
            }

            12 -> {
                // target: Attachment?, extra: FullImageActivity
                val attachment = target as Attachment?
                val activity = extra as FullImageActivity
                // A null attachment makes the click do nothing; otherwise the download dialog
                // receives the activity's group id and type.
                attachment?.let { that ->
                    val frmMainLayout =
                        activity.findCachedViewById(R.id.frmMainLayout) as FrameLayout
                    activity.fileController.showDownloadDialog(
                        activity, that, frmMainLayout, activity.groupId, activity.groupType
                    )
                }
            }

            13 -> {
                // target: GroupInfo, extra: GroupDetailsActivity
                val activity = extra as GroupDetailsActivity
                val data = target as GroupInfo
                val groupId = activity.groupId
                // The role is null when the group info has no user status, and that null is what
                // goes into the intent.
                val userRole = data.userStatus?.role
                // Only the group id and role are passed to the about screen, not the GroupInfo
                // object itself.
                val intent = Intent(activity, AboutGroupActivity::class.java).apply {
                    putExtra("groupId", groupId)
                    putExtra("user_role", userRole)
                }
                activity.startActivity(intent)
            }

            14 -> {
                // target: GroupFeedsActivity, extra: BottomSheetDialog
                val activity = target as GroupFeedsActivity
                val optionDialog = extra as BottomSheetDialog
                // An empty selectedOption means no option was chosen, which shows the prompt in
                // the else branch instead of sending anything.
                if (activity.feedAdapter?.selectedOption != "") {
                    activity.logWorkProfileNudge("cancelled")
                    val map = HashMap<String, Any>()
                    // The request marks the user as not working in this group; the group id is
                    // sent as text.
                    map["group"] = activity.groupId.toString()
                    map["isNotWorking"] = true

                    // Without a network the request is never sent and only the internet error
                    // message appears.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Progress is shown before the request, and the ProfileObserver receives
                        // the option dialog and the value 0 to handle the response.
                        activity.showProgress(1)
                        activity.getFeedViewModel().updateProfileInfo(map)
                            .observe(activity, ProfileObserver(activity, optionDialog, 0))
                    } else {
                        activity.showMessage(activity.getString(R.string.internet_error))
                    }
                } else {
                    activity.showMessage("Please Select at list one option")
                }
            }

            15 -> {
                // target: GroupUserResponse?, extra: GroupJoiningAnswerActivity
                val groupUser = target as GroupUserResponse?
                val activity = extra as GroupJoiningAnswerActivity
                val hashMap = HashMap<String, String>()
                // If any link in the chain is null, toString on that null yields the text "null",
                // and that text is what goes into the map.
                hashMap["user"] = groupUser?.groupUser?.user?.id.toString()
                hashMap["group"] = groupUser?.groupUser?.group?.id.toString()
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // The result is observed through an ObserverDispatcher built with code 15 and
                    // this activity.
                    activity.viewModel.value
                        .sendAdminBulkAction(hashMap)
                        .observe(
                            activity, ObserverDispatcher(
                                15, activity
                            )
                        )
                } else {
                    activity.getString(R.string.internet_error)
                    // When offline no request is made; only the activity's network error display
                    // runs.
                    activity.showNetworkError()
                }
            }

            16 -> {
                // target: BottomSheetDialog, extra: GroupMemberProfileActivity
                val dialog = target as BottomSheetDialog
                val activity = extra as GroupMemberProfileActivity
                // The sheet is dismissed before the profile screen finishes.
                dialog.dismiss()
                activity.finish()
            }

            17 -> {
                // target: GroupInfo, extra: GroupMenuActivity
                val groups = target as GroupInfo
                val context = extra as GroupMenuActivity
                val intent = Intent(context, CoreCommitteeActivity::class.java).apply {
                    // Only the inner group object is passed here, while kinds 0 and 19 pass the
                    // whole GroupInfo under the same MyClass key.
                    putExtra("MyClass", groups.group)
                }
                context.startActivity(intent)
            }

            18 -> {
                // target: MemberDirectoryActivity, extra: MenuItem
                val menu = target as MemberDirectoryActivity
                val pending = extra as MenuItem
                // Replays the menu item through the activity's normal menu handling, as if the
                // item had been picked from its options menu.
                menu.onOptionsItemSelected(pending)
            }

            19 -> {
                // target: GroupInfo, extra: PostDetailsActivity
                val activity = extra as PostDetailsActivity
                val data = target as GroupInfo
                val intent = Intent(activity, SponsorListActivity::class.java).apply {
                    // The location extra tells the sponsor list where it was opened from; kind 0
                    // sends group-details for the same key.
                    putExtra("MyClass", data)
                    putExtra("amplitude_location", "sponsor-post-details-card")
                }
                activity.startActivity(intent)
            }

            20 -> {
                // target: SponsorDetailActivity, extra: SponsorData
                val activity = target as SponsorDetailActivity
                val data = extra as SponsorData
                // Only the first link is used, and an empty links list gives a null url, which is
                // passed to openUrl as it is.
                val link = data.links.firstOrNull()?.url
                AppUiHelper.openUrl(activity, link, "profile", null, null)
            }

            21 -> {
                // target: List<Place.Field>, extra: UpdateBasicProfileActivity
                val fields = target as List<Place.Field>
                val activity = extra as UpdateBasicProfileActivity
                // Same picker as kind 1, but the city type filter restricts the results to cities.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                    .setTypeFilter(TypeFilter.CITIES)
                    .build(activity)
                activity.startActivityForResult(intent, 102)
            }

            22 -> {
                // target: position click event, extra: DealViewHolder
                val event = target as (Int) -> Unit
                val holder = extra as DealsAdapter.DealViewHolder
                // The position is read when the click happens, not when the view was bound, so
                // rows moved since binding report their current index; RecyclerView returns
                // NO_POSITION when the holder is not bound.
                event(holder.bindingAdapterPosition)
            }

            23 -> {
                // target: ProductSearchListener, extra: Industry
                val adapterOnClick = target as ProductSearchAdapter.ProductSearchListener
                val productService = extra as Industry
                adapterOnClick.onProductServiceClick(productService)
            }

            24 -> {
                // target: ItemClickListener, extra: List<Attachment>
                val itemClick = target as FeedAdapter.ItemClickListener
                val attachment = extra as List<Attachment>
                // The list must hold at least one attachment, because only the first is passed on
                // and an empty list throws here.
                itemClick.onAttachmentClick(attachment[0])
            }

            25 -> {
                // target: position click event, extra: ItemViewHolder
                val event = target as (Int) -> Unit
                val holder = extra as HomeItemAdapter.ItemViewHolder
                // As in kinds 22 and 26, the position is taken at click time, here through
                // adapterPosition.
                event(holder.adapterPosition)
            }

            26 -> {
                // target: position click event, extra: TagViewHolder
                val event = target as (Int) -> Unit
                val holder = extra as TagsAdapter2.TagViewHolder
                event(holder.bindingAdapterPosition)
            }

            27 -> {
                // target: FullImagePagerAdapter, extra: Attachment
                val adapter = target as FullImagePagerAdapter
                val items = extra as Attachment
                // The click goes to the listener held by the pager adapter, with the attachment
                // shown on that page.
                adapter.listener.onImageClick(items)
            }

            28 -> {
                // target: FolderClickListener, extra: Folder
                val adapterOnClick = target as FolderAdapter.FolderClickListener
                val folder = extra as Folder
                // The folder bound to the clicked row is handed straight to the adapter's folder
                // listener.
                adapterOnClick.onFolderClicked(folder)
            }

            else -> {
                // target: AdminPostViewHolder, extra: Feed
                val viewHolder = target as GroupFeedAdapter2.AdminPostViewHolder
                val groupFeeds = extra as Feed
                // Reached by any kind outside 0 to 28; the feed item goes to the view holder's own
                // listener.
                viewHolder.listener.onFeedItemAction(groupFeeds)
            }
        }
    }
}
