/*
 * Turns one View.OnClickListener class into many click handlers. The constructor fixes an integer
 * action code and two untyped values, and onClick casts target and payload to the types that code
 * expects, then runs that action. Codes 0, 3, 4, 7, 8 and 9 report a row position to an (Int) ->
 * Unit callback. Other codes forward a model object to an adapter listener, close a dialog before
 * continuing in a fragment, or start an Intent. Callers must pair each code with matching argument
 * types, because a mismatch fails only when the view is clicked.
 */
package app.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.BaseActivity
import com.fendeno.ljuniversity.app.R
import api.model.GroupInfo2
import api.model.ProfileResponse
import api.model.ContactDetails
import api.model.FeedPost
import api.model.GroupMember
import app.adapter.AddPostAdapter.AddPostViewHolder
import app.adapter.GroupIdentityAdapter.IdentityViewHolder as GroupViewHolder
import app.adapter.WorkMemberAdapter.WorkViewHolder as HomeViewHolder
import app.adapter.QuickAddressAdapter.ViewHolder as LocationViewHolder
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RowViewHolder
import app.adapter.SponsorAdapter.SponsorViewHolder as SectionRowHolder
import app.adapter.SelectSectionAdapter.SectionViewHolder
import app.profile.AttachmentPicker
import app.media.AppUiHelper
import app.fragments.AddMembersFragment
import app.fragments.OrganizationDetailsFragment
import app.fragments.ProfileFragment
import app.fragments.WorkDurationFragment
import java.util.Locale

// Shared click listener; actionType selects which action runs on target and payload
class ActionClickListener2(
    private val actionType: Int,
    private val target: Any?,
    private val payload: Any?
) : View.OnClickListener {

    /**
     * v is never read; each branch works only from the values captured at construction.
     */
    override fun onClick(v: View?) {
        when (actionType){
            0 -> {
                // The position is read when the click happens, not when the row is bound, so it
                // stays right after rows above it move. It is RecyclerView.NO_POSITION (-1) while
                // the row is being removed, and the callback receives that value unchanged.
                val action = target as (Int) -> Unit
                val holder = payload as GroupViewHolder
                action.invoke(holder.bindingAdapterPosition)
            }

            1 -> {
                val listener = target as GroupTypeAdapter.GroupTypeListener
                val item = payload as GroupInfo2
                listener.onGroupSelected(item)
            }
            2 -> {
                val listener = target as OfferingsAdapter.OfferingClickListener
                val post = payload as FeedPost
                listener.onPostDelete(post)
            }

            3 -> {
                val addPost = target as (Int) -> Unit
                val holder = payload as AddPostViewHolder
                addPost.invoke(holder.bindingAdapterPosition)
            }

            4 -> {
                val addPost = target as (Int) -> Unit
                val holder = payload as HomeViewHolder
                addPost.invoke(holder.adapterPosition)
            }
            5 -> {
                val listener = target as MemberDirectoryAdapter.MemberDirectoryListener
                val member = payload as GroupMember
                listener.onMemberOpened(member)
            }

            6 -> {
                // Latitude 12.5 and longitude 77.25 with the name Office give
                // geo:0,0?q=12.500000,77.250000(Office). Locale.ENGLISH keeps the decimal
                // separator a dot even in locales that use a comma.
                val loc = target as ContactDetails
                val holder = payload as LocationViewHolder
                val uri = String.format(
                    Locale.ENGLISH,
                    "geo:0,0?q=%f,%f(${loc.location?.name})",
                    loc.location?.latitude,
                    loc.location?.longitude
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                // If no installed app handles geo: URIs, startActivity throws
                // ActivityNotFoundException.
                holder.itemView.context.startActivity(intent)
            }
            7 -> {
                val action = target as (Int) -> Unit
                val holder = payload as RowViewHolder
                action.invoke(holder.bindingAdapterPosition)
            }

            8 -> {
                val itemClick = target as (Int) -> Unit
                val holder = payload as SectionViewHolder
                itemClick.invoke(holder.bindingAdapterPosition)
            }

            9 -> {
                val itemClick = target as (Int) -> Unit
                val holder = payload as SectionRowHolder
                itemClick.invoke(holder.bindingAdapterPosition)
            }

            10 -> {
                val dialog = target as AlertDialog
                val activity = payload as BaseActivity
                dialog.dismiss()
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse("https://play.google.com/store/apps/details?id=com.fendeno.ljuniversity.app")
                }
                activity.startActivity(intent)
            }

            11 -> {
                val dialog = target as BottomSheetDialog
                val helper = payload as AttachmentPicker
                dialog.dismiss()
                helper.requestCameraCapture()
            }

            12 -> {
                val dialog = target as BottomSheetDialog
                val fragment = payload as AddMembersFragment
                dialog.dismiss()
                fragment.clearInputs()
            }

            13 -> {
                // The caller's field list decides which Place data the autocomplete screen
                // returns, and results are limited to cities.
                val fields = target as List<Place.Field>
                val fragment = payload as OrganizationDetailsFragment
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                    .setTypeFilter(TypeFilter.CITIES)
                    .build(fragment.requireContext())
                // The chosen place comes back through the fragment's onActivityResult under
                // request code 101, so the handler there must check for that same code.
                fragment.startActivityForResult(intent, 101)
            }
            14 ->{
                val profileFragment = target as ProfileFragment
                val profile = payload as ProfileResponse
                AppUiHelper.openFullImage(profileFragment.requireContext(), profile.profilePicture, "profile", null, null)
            }
            15 -> {
                val dialog = target as BottomSheetDialog
                val fragment = payload as WorkDurationFragment
                dialog.dismiss()
                // The order matters: the icons are reset first so that only the intern icon ends
                // up selected, and role is assigned before saveRole is called. The !! throws if
                // the sheet's layout has no imgIntern.
                fragment.resetRoleIcons(dialog)
                dialog.findViewById<ImageView>(R.id.imgIntern)!!.isSelected = true
                fragment.role = fragment.resources.getString(R.string.trainee)
                fragment.saveRole()
            }

            else -> {
                // This branch catches every code outside 0 to 15, including negative ones. It
                // closes the sheet and passes the phone number from resources to AppUiHelper.
                val dialog = target as BottomSheetDialog
                val context = payload as Context
                dialog.dismiss()
                val number = context.getString(R.string.default_phone_number)
                AppUiHelper.openWhatsApp(context, number)
            }
        }
    }
}
