package app.listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import api.model.ApiResponse
import api.model.ContactDetails
import api.model.Event2
import api.model.ProfileResponse
import api.model.ResultStatus
import api.model.SponsorData
import api.model.TagListResponse
import app.profile.GroupEventTracker
import listeners.ViewSponsorClickListener
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddWorkDetailsActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.EditAboutGroupActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.app.activity.GroupTeamAssignRoleActivity
import com.fendeno.app.activity.JoiningFormActivity
import com.fendeno.app.activity.OnBoardingActivity
import com.fendeno.app.activity.OtpActivity
import com.fendeno.app.activity.SponsorDetailActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R

/**
 * Observes one request of one screen; kind picks the screen (the host) and what its result does.
 * Every result first clears the screen's loader; an error shows its message.
 */
class ResponseObserver(private val kind: Int, private val host: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val act = host as BaseActivity
        val res = value as ApiResponse<*>
        act.setLoading(0)
        when (res.status) {
            ResultStatus.ERROR -> act.showToast(res.message)
            ResultStatus.SUCCESS -> onSuccess(act, res.data)
            else -> {}
        }
    }

    private fun onSuccess(act: BaseActivity, data: Any?) {
        when (kind) {
            // An address or a link was added: it goes to the front of the shared quick-access list.
            1, 5 -> {
                val contact = data as ContactDetails? ?: return
                ViewModelProvider(act)[QuickAccessViewModel::class.java].addQuickAccess(contact)
                act.finish()
            }
            // A college was added: the profile's colleges replace the shared list.
            2 -> {
                val profile = data as ProfileResponse? ?: return
                (act as AddCollegeActivity).homeViewModel.setCollegeList(profile.college)
                act.finish()
            }
            // A work experience was created on the last page.
            7 -> {
                (act as AddWorkDetailsActivity).setResult(Activity.RESULT_OK)
                act.finish()
            }
            // An introduction loaded for editing fills the text box; its attachments are kept
            // for the save.
            4 -> {
                val post = data as Event2? ?: return
                (act as AddIntroActivity).findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost)?.setText(post.description)
                act.pendingFiles = post.attachment.orEmpty().toMutableList()
            }
            // An admin post loaded for editing fills the text box; its attachments are kept for
            // the save.
            10 -> {
                val post = data as Event2? ?: return
                (act as CreateAdminPostActivity).findViewById<EditText>(R.id.edtWritePost)?.setText(post.description)
                act.existingAttachments = post.attachment.orEmpty().toMutableList()
            }
            // The tags of the feed type: the tag title opens them as a filter sheet.
            11 -> {
                val tags = data as TagListResponse? ?: return
                (act as FilterPostActivity).findCachedViewById(R.id.txtTagTitle)
                    ?.setOnClickListener(ViewSponsorClickListener(11, act, tags))
            }
            // The group's about text was saved.
            13 -> {
                act as EditAboutGroupActivity
                // isAboutEdit tells the about and menu screens to reload the group.
                act.setResult(Activity.RESULT_OK, Intent().putExtra("isAboutEdit", true))
                act.finish()
            }
            // A join request was accepted, or a role assigned: the caller reloads its list.
            14, 16 -> {
                act.setResult(Activity.RESULT_OK)
                act.finish()
            }
            // Group preferences were saved.
            15 -> (act as GroupSettingsActivity).showToast(act.getString(R.string.settings_saved))
            // The joining form was sent.
            17 -> {
                GroupEventTracker(act as JoiningFormActivity).trackAppliedToJoinGroup(act.groupData?.id, act.groupData?.groupType)
                // The group landing shows the request as pending.
                act.setResult(Activity.RESULT_OK, Intent().putExtra("result", "pending"))
                act.finish()
            }
            // The OTP went out: the code is typed on the next screen.
            18 -> {
                val onBoarding = act as OnBoardingActivity
                val intent = Intent(onBoarding, OtpActivity::class.java)
                intent.putExtra("country_code", "+" + onBoarding.findViewById<com.hbb20.CountryCodePicker>(R.id.ccp)?.selectedCountryCode)
                intent.putExtra("mobile_number", onBoarding.findViewById<EditText>(R.id.edtMobileNumber)?.text.toString())
                onBoarding.startActivity(intent)
            }
            // The OTP was sent again.
            20 -> (act as OtpActivity).showToast(act.getString(R.string.otp_resent))
            // The sponsor's details.
            21 -> {
                val sponsor = act as SponsorDetailActivity
                sponsor.sponsorInfo = data as SponsorData?
                sponsor.invalidateOptionsMenu()
                sponsor.findViewById<View>(R.id.imgMenuDot)?.visibility = View.VISIBLE
            }
            // The attachments of a discussion loaded for editing.
            22 -> {
                val discussion = act as StartDiscussionActivity
                (data as List<*>?)?.forEach { discussion.addAttachment(it as api.model.Attachment?) }
            }
            else -> {}
        }
    }
}
