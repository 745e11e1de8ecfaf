/*
 * Forwards an edit request to the editor that matches the post's kind, then closes itself, so
 * going back from the editor skips this screen. An unknown or missing kind falls through to the
 * plain post editor.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import api.model.FeedItem2

/**
 * Opens the editor of a post's kind in edit mode and steps aside. Extras: "groupId", "data" (the
 * post, a FeedItem2) and "postType" (OFFERINGS_POST, REQUIREMENTS_POST, JOB_POST, ...).
 */
class EditPostActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun init() {
        val editor = when (intent.getStringExtra("postType")) {
            "OFFERINGS_POST" -> AddYourOfferActivity::class.java
            "REQUIREMENTS_POST" -> AddRequirementActivity::class.java
            "JOB_POST" -> AddJobOpeningActivity::class.java
            "ADMIN_POST" -> CreateAdminPostActivity::class.java
            "EVENT" -> EventMeetingActivity::class.java
            "PAYMENT_DONATION" -> CollectPaymentDonationActivity::class.java
            "FORUM_DISCUSSION" -> StartDiscussionActivity::class.java
            "INTRODUCTION" -> AddIntroActivity::class.java
            else -> WritePostActivity::class.java
        }
        startActivity(Intent(this, editor).apply {
            putExtra("type", "edit")
            putExtra("groupId", intent.getStringExtra("groupId"))
            // Only the post's id goes on; a missing "data" extra, or one that is not a FeedItem2,
            // sends a null id.
            putExtra("id", (intent.getSerializableExtra("data") as? FeedItem2)?.id)
        })
        // Finishing right after starting the editor means this activity never shows anything of
        // its own.
        finish()
    }
}
