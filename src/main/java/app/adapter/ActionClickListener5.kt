/*
 * Builds one shared click listener that picks a UI action from an integer action id and reads the
 * two objects it needs from untyped constructor arguments. Each id expects a fixed pair of types
 * in firstArg and secondArg, and `onClick` casts them inside its branch, so a pair that does not
 * match the id throws ClassCastException at click time. Ids other than 0–7 fall through to the
 * email branch, which expects a BottomSheetDialog and a Context.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.core.view.MenuCompat
import api.model.ContactDetails
import api.model.Education
import api.model.Group
import app.fragments.AdminFeedFragment
import app.fragments.BaseFragment
import app.fragments.CollegeMenuClickListener
import app.fragments.ProfileFragment
import app.fragments.WorkDurationFragment
import app.media.AppUiHelper
import app.profile.AttachmentPicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.ljuniversity.app.R

/**
 * actionId selects the branch in onClick, and the meaning of firstArg and secondArg depends on it;
 * the companion constants list the pair each id expects.
 */
class ActionClickListener5(
    private val actionId: Int,
    private val firstArg: Any,
    private val secondArg: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            WHATSAPP ->{
                val holder = firstArg as QuickAccessContactsAdapter.ContactViewHolder
                val item = secondArg as ContactDetails
                // Passes the element at index 1 of the contact's phoneNumber list, not the first
                // one; a null list passes null.
                AppUiHelper.openWhatsApp(holder.itemView.context, item.phoneNumber?.get(1))
            }
            JOIN_GROUP -> {
                val holder = firstArg as SearchGroupAdapter.GroupViewHolder
                val item = secondArg as Group

                // The group id is the only extra, under the key "groupId".
                val intent = Intent(holder.itemView.context, FinalJoinGroupActivity::class.java)
                intent.putExtra("groupId",item.id)
                holder.itemView.context.startActivity(intent)
            }
            VIEW_GROUPS -> {
                // The cast to a function type is unchecked, so a wrong lambda type fails only when
                // it is invoked.
                val itemClick = firstArg as (Int) -> Unit
                val holder = secondArg as GroupOptionsAdapter.OptionHolder
                // bindingAdapterPosition is read at click time, so it reflects the row's current
                // position rather than its position at bind time.
                itemClick.invoke(holder.bindingAdapterPosition)
            }
            ATTACH_DOCUMENTS -> {
                val mDialog = firstArg as BottomSheetDialog
                val attachmentPicker = secondArg as AttachmentPicker
                // The sheet is closed before the document picker is requested, so the picker is
                // not opened beneath it.
                mDialog.dismiss()
                attachmentPicker.requestDocumentPicker()
            }
            MANAGE_PAYMENTS -> {
                val mAdminFeedFragment2 = firstArg as AdminFeedFragment
                val mDialog = secondArg as BottomSheetDialog
                val mIntent =
                    Intent(mAdminFeedFragment2.requireContext(), CollectPaymentDonationActivity::class.java)
                // The new activity gets the mode "add" plus the fragment's current groupId and
                // groupType, read when the click happens.
                mIntent.putExtra("type", "add")
                mIntent.putExtra("groupId", mAdminFeedFragment2.groupId)
                mIntent.putExtra("group_type", mAdminFeedFragment2.groupType)
                mAdminFeedFragment2.startActivity(mIntent)
                mDialog.dismiss()
            }
            RETRY_CLICK -> {
                val mBaseFragment = firstArg as BaseFragment
                val mDialog = secondArg as BottomSheetDialog
                // isLoadingLocked is cleared before loadData is called.
                mBaseFragment.isLoadingLocked = false
                mBaseFragment.view
                mBaseFragment.loadData()
                mDialog.dismiss()
            }
            COLLEGE_OPTION -> {
                val profileFragment = firstArg as ProfileFragment
                val item = secondArg as Education

                // The menu uses R.style.PopupMenu through a themed wrapper around the fragment's
                // context.
                val wrapper = ContextThemeWrapper(profileFragment.context, R.style.PopupMenu)

                // The popup is anchored to the clicked view and aligned to its end edge; menu
                // choices go to CollegeMenuClickListener with the same fragment and Education
                // item.
                PopupMenu(wrapper, view, Gravity.END).apply {
                    menuInflater.inflate(R.menu.popup_menu_question, menu)
                    MenuCompat.setGroupDividerEnabled(menu, true)
                    show()
                    setOnMenuItemClickListener(
                        CollegeMenuClickListener(profileFragment,item)
                    )
                }
            }
            MONTH_PRESET_EMPLOYEE -> {
                val mDialog = firstArg as BottomSheetDialog
                val mWorkDurationFragment = secondArg as WorkDurationFragment
                mDialog.dismiss()
                // imgEmployee is marked selected only after resetRoleIcons has run on the same
                // dialog. The `!!` throws if the dialog has no view with that id.
                mWorkDurationFragment.resetRoleIcons(mDialog)
                mDialog.findViewById<ImageView>(R.id.imgEmployee)!!.isSelected = true
                // The role is stored as the localized R.string.employee text and then saved
                // through saveRole.
                mWorkDurationFragment.role =
                    mWorkDurationFragment.resources.getString(R.string.employee)
                mWorkDurationFragment.saveRole()
            }
            else -> {
                // Any id without its own branch lands here and still casts its arguments to a
                // dialog and a Context.
                val mDialog = firstArg as BottomSheetDialog
                val mContext = secondArg as Context

                mDialog.dismiss()
                AppUiHelper.composeDefaultEmail(mContext)
            }
        }
    }

    companion object {
        const val WHATSAPP = 0
        const val JOIN_GROUP = 1
        const val VIEW_GROUPS = 2
        const val ATTACH_DOCUMENTS = 3
        const val MANAGE_PAYMENTS = 4
        const val RETRY_CLICK = 5
        const val COLLEGE_OPTION = 6
        const val MONTH_PRESET_EMPLOYEE = 7
    }
}
