/*
 * Runs one of eight fixed fragment actions when a view is clicked, or a date picker for any other
 * index. The constructor's index picks the branch, and the host is cast to the fragment type that
 * branch needs, so a mismatched pair throws ClassCastException on click. Branches open bottom
 * sheets or dialogs, start activities, log analytics events, or call methods on the host fragment.
 */
package app.fragments

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.ActionClickListener5
import app.adapter.DispatchingClickListener
import app.listeners.ClickActionListener
import app.media.AppUiHelper
import app.listeners.DismissDialogClickListener
import app.profile.GroupEventTracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddProductsServicesActivity
import com.fendeno.app.activity.SearchGroupActivity
import com.fendeno.ljuniversity.app.R

// Click handler shared by several fragments; caseIndex selects which fragment's action runs.
class ProfileActionClickListener(
    private val host: BaseFragment,
    private val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseIndex) {

            0 -> {
                val h = host as AdminFeedFragment
                val dialogView = h.layoutInflater.inflate(R.layout.bottom_dialog_admin_option, null)
                val ctx = h.requireContext()

                val dialog = BottomSheetDialog(ctx)
                // setContentView must run before the findViewById calls below; otherwise they
                // return null and the !! operators throw.
                dialog.setContentView(dialogView)
                // Both option rows get a listener that holds the host and this same dialog.
                dialog.findViewById<RelativeLayout>(R.id.rlWriteAdminPost)!!
                    .setOnClickListener(DispatchingClickListener(18, h, dialog))
                dialog.findViewById<RelativeLayout>(R.id.rlPaymentDonation)!!
                    .setOnClickListener(ActionClickListener5(4, h, dialog))
                dialog.show()
            }

            1 -> {
                val h = host as GroupOfferingFragment
                val act = h.requireActivity()
                // The info click is logged with the "offering-feed" label before the section
                // dialog opens.
                GroupEventTracker(act).trackInfoButtonClicked("offering-feed")
                AppUiHelper.showSectionDialog(h.requireContext(), "OFFERING_SECTION")
            }

            2 -> {
                val h = host as HomeFragment
                if ("lju" == "core") {
                    val act = h.requireActivity()
                    GroupEventTracker(act).trackInfoButtonClicked("group-join-info")
                    val dialogView = h.layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
                    val ctx = h.requireContext()
                    val dialog = BottomSheetDialog(ctx)
                    dialog.setContentView(dialogView)

                    dialog.findViewById<TextView>(R.id.txtInfoTitle)!!
                        .text = h.resources.getString(R.string.how_to_join_group)

                    val messageTextView = dialog.findViewById<TextView>(R.id.txtInfoMessage)!!
                    val message = h.resources.getString(R.string.message_how_to_join_group)
                    val defaultPhoneNumber = h.resources.getString(R.string.default_phone_number)
                    AppUiHelper.linkPhoneNumber(h.requireContext(), message, defaultPhoneNumber, messageTextView)

                    dialog.show()
                } else {
                    h.startActivity(Intent(h.requireContext(), SearchGroupActivity::class.java))
                }
            }
            3 -> {
                val h = host as IndustryDomainFragment
                // Opens the products/services screen in edit mode for the session's current
                // industry domain; if that domain is null, both the id and name extras are put as
                // null.
                val intent = Intent(h.requireContext(), AddProductsServicesActivity::class.java).apply {
                    putExtra("type", "edit")
                    putExtra("id", h.viewModel.workRepository.session.industryDomain?.iid)
                    putExtra("name", h.viewModel.workRepository.session.industryDomain?.name)
                }
                h.startActivity(intent)
            }

            4 -> {
                val f = host as InviteMembersFragment
                f.sendInvite("copy")
                f.shareInvite("invite_copy")
            }

            5 -> {
                val h = host as NotificationFragment2
                AppUiHelper.openNotificationSettings(h.requireContext())
            }

            6 -> {
                val h = host as OrganizationDetailsFragment
                h.addOtherLinkView(true)
            }

            7 -> {
                val host = host as ProfileFragment
                val builder = AlertDialog.Builder(host.context)
                val view = LayoutInflater.from(host.context)
                    .inflate(R.layout.dialog_edit_bio, null)

                builder.setView(view)
                // With cancelable set to false, a back press or an outside touch does not close
                // the dialog, which leaves its Cancel and Save views as the ways out.
                builder.setCancelable(false)
                val name = "${host.displayName} ${host.location}"
                // An empty or null occupation gives a greeting built from the hi_i_am string plus
                // the display name and location, so displayName "A" and location "B" give
                // "<hi_i_am> A B". Otherwise the occupation itself prefills the editor.
                if (TextUtils.isEmpty(host.occupation)) {
                    view.findViewById<EditText>(R.id.edtEditBio)
                        .setText("${host.resources.getString(R.string.hi_i_am)} $name")
                } else {
                    view.findViewById<EditText>(R.id.edtEditBio)
                        .setText("${host.occupation}")
                }
                // The counter starts from the trimmed prefilled length, so a prefilled " hi "
                // shows "2 / 150". The watcher attached next receives the whole dialog view.
                var length = view.findViewById<EditText>(R.id.edtEditBio).text.toString().trim().length
                view.findViewById<TextView>(R.id.txtEditBioCount).text = "$length / 150"

                view.findViewById<EditText>(R.id.edtEditBio).addTextChangedListener(
                    BioTextWatcher(
                        view
                    )
                )

                // The dialog is created before the buttons are wired because both button listeners
                // need the dialog instance.
                val dialog = builder.create()
                view.findViewById<TextView>(R.id.txtCancelBio)
                    .setOnClickListener(DismissDialogClickListener(dialog, 1))

                view.findViewById<TextView>(R.id.txtSaveBio)
                    .setOnClickListener(ClickActionListener(14, view, host, dialog))

                // The default window background is made transparent so only the inflated layout's
                // own background shows.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()
            }

            else -> {
                // Any caseIndex outside 0 to 7, negatives included, lands here and assumes a
                // WorkDurationFragment host.
                val host = host as WorkDurationFragment
                val view = host.requireView()
                // The picker is opened under the "currentWork" key, with the field's current text,
                // which may be empty, as its starting value.
                host.showDatePicker(
                    "currentWork",
                    view.findViewById<EditText>(R.id.edtCurrentWorking).text.toString()
                )
            }
        }
    }
}
