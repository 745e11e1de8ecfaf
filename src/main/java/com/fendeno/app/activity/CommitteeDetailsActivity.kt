/*
 * Shows one committee member passed in through the launching intent: onCreate sets up the status
 * bar, layout and toolbar, then init fills the photo, name, role, biography and contact rows from
 * that member. Each row that can be hidden gets its visibility set in both branches, so its state
 * does not rest on layout defaults. The view-profile link is wired to ClickDispatcher2 only when
 * the member has a user value.
 */
package com.fendeno.app.activity


import images.ImageLoader
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.listeners.ClickDispatcher2
import api.model.CommitteeMember
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper

class CommitteeDetailsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, since init looks up every view by id.
        setContentView(R.layout.activity_committee_details)
        setToolbarTitle(resources.getString(R.string.toolbar_committee_member))
        init()
    }

    override fun init() {
        // A missing or unexpected extra still resets every view to its empty state
        val activityCommitteeMemberDetails = intent.getSerializableExtra("MyClass") as? CommitteeMember
        val id = activityCommitteeMemberDetails?.user
        val mobileNumber = activityCommitteeMemberDetails?.mobileNumber
        val emailId = activityCommitteeMemberDetails?.emailId

        // A present picture object is enough to take the loader path, and its id is passed on as
        // is; only a missing picture falls back to the bundled default image.
        if (activityCommitteeMemberDetails?.profilePicture != null) {
            val imageID = activityCommitteeMemberDetails.profilePicture?.id
            val imgCover = findViewById<View>(R.id.imgCommitteeMemberImage) as de.hdodenhof.circleimageview.CircleImageView
            ImageLoader.loadImage(this, imageID, imgCover, null)
        } else {
            val imgCover = findViewById<View>(R.id.imgCommitteeMemberImage) as de.hdodenhof.circleimageview.CircleImageView
            imgCover.setImageResource(R.drawable.img_user_default)
        }
        // A null member or a null field leaves these texts empty rather than failing.
        findViewById<TextView>(R.id.txtMemberName).setText(activityCommitteeMemberDetails?.memberName)
        findViewById<TextView>(R.id.txtDesignation).setText(activityCommitteeMemberDetails?.role)
        findViewById<TextView>(R.id.txtBiography).setText(activityCommitteeMemberDetails?.shortBio)
        // TextUtils.isEmpty treats null and "" alike, so the whole contact block hides only when
        // both values are missing or blank; for mobile "" and a set email, the block shows with
        // only the email row.
        if (TextUtils.isEmpty(mobileNumber) && TextUtils.isEmpty(emailId)) {
            findViewById<android.widget.LinearLayout>(R.id.llContactDetail).setVisibility(android.view.View.GONE)
        } else {
            findViewById<android.widget.LinearLayout>(R.id.llContactDetail).setVisibility(android.view.View.VISIBLE)
            if (mobileNumber != null && mobileNumber != "") {
                findViewById<android.widget.RelativeLayout>(R.id.rlContactDetails).setVisibility(android.view.View.VISIBLE)
                findViewById<TextView>(R.id.txtPhone).setText(mobileNumber)
            } else {
                findViewById<android.widget.RelativeLayout>(R.id.rlContactDetails).setVisibility(android.view.View.GONE)
            }
            if (emailId != null && emailId != "") {
                findViewById<android.widget.RelativeLayout>(R.id.rlEmail).setVisibility(android.view.View.VISIBLE)
                findViewById<TextView>(R.id.txtEmail).setText(emailId)
            } else {
                findViewById<android.widget.RelativeLayout>(R.id.rlEmail).setVisibility(android.view.View.GONE)
            }
        }
        // The view-profile link and its shadow appear only when the member carries a user value,
        // and the member itself goes to the click handler.
        if (id == null) {
            findViewById<View>(R.id.viewShadow).setVisibility(View.GONE)
            findViewById<View>(R.id.txtViewProfile).setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.viewShadow).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.txtViewProfile).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.txtViewProfile).setOnClickListener(
                ClickDispatcher2(
                    5,
                    this,
                    activityCommitteeMemberDetails
                )
            )
        }
    }


}
