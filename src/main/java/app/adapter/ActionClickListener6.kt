/*
 * Routes a click to one of several screens according to the integer code given at construction,
 * casting the stored object to the type that code expects. Codes 0 and 1 call back into feed
 * listeners, codes 2 to 4 act on fragments, and any other code opens the working-till date picker.
 * The caller must pair each code with an object of the matching type, or the cast throws
 * ClassCastException when the view is tapped.
 */
package app.adapter

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.fragments.GroupRequirementsFragment
import app.fragments.IndustryDomainFragment
import app.fragments.InviteMembersFragment
import app.fragments.WorkDurationFragment
import app.profile.GroupEventTracker
import com.fendeno.app.activity.AddProductsServicesActivity
import com.fendeno.ljuniversity.app.R

/**
 * Generic Onclick listener for all View Options
 * @property type Integer value indicating type of view
 * @property data the listener or fragment the click is dispatched to
 */
class ActionClickListener6(val type: Int, val data: Any) : View.OnClickListener {

    /**
     * The clicked view is ignored, so only type and data decide the action.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 ->
                (data as AdminFeedAdapter.AdminFeedListener).onInviteClick()

            1 ->
                (data as GroupFeedAdapter3.GroupFeedClickListener).onLoadMore()

            3 -> {
                val viewModel = data as IndustryDomainFragment
                // The add screen receives "type" set to "add" plus the session industry domain's
                // id and name; if the session has no domain, both extras are null.
                val addIntent = Intent(viewModel.requireContext(), AddProductsServicesActivity::class.java)
                addIntent.putExtra("type", "add")
                addIntent.putExtra("id", viewModel.viewModel.workRepository.session.industryDomain?.iid)
                addIntent.putExtra("name", viewModel.viewModel.workRepository.session.industryDomain?.name)
                viewModel.startActivity(addIntent)
            }

            4 -> {
                val inviteMembersFragment = data as InviteMembersFragment
                // The invite is sent first and then shared, in that order.
                inviteMembersFragment.sendInvite("other")
                inviteMembersFragment.shareInvite("invite_share")
            }

            // An info-button event tagged "requirement-feed" is logged before the requirement
            // section dialog opens.
            2 -> (data as GroupRequirementsFragment).apply {
                val eventTracker = GroupEventTracker(requireActivity())
                eventTracker.trackInfoButtonClicked("requirement-feed")
                app.media.AppUiHelper.Companion.showSectionDialog(
                    requireContext(),
                    "REQUIREMENT_SECTION"
                )
            }

            else -> (data as WorkDurationFragment).apply {
                // Every code other than 0 to 4 lands here, and the picker starts from the field's
                // current text.
                showDatePicker(
                    "workingTill",
                    (findCachedViewById(R.id.edtWorkingTill) as EditText).text.toString()
                )
            }

        }
    }
}
