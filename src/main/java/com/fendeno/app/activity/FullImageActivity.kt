/*
 * Shows one Attachment, taken from the "MyClass" extra, full-screen in a zoomable TouchImageView,
 * with its URL loaded through Glide. init sets the fullscreen window flag, creates the picker
 * helper, and reads the optional group id and type extras. Only a "type" extra of "feed_image"
 * shows the download button and reports the opening to the group event tracker. The close and
 * download clicks go to listener classes with codes 11 and 12.
 */
package com.fendeno.app.activity


import listeners.ViewSponsorClickListener
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import api.model.Attachment
import app.listeners.ActionClickListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import com.ortiz.touchview.TouchImageView

class FullImageActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }
    /**
     * Null until init runs; fileController asserts non-null, so reading it any earlier throws.
     */
    var helper: AttachmentPicker? = null
    /** The picker helper under the name the download click reads. */
    val fileController: AttachmentPicker get() = helper!!
    var groupId: String? = null
    var groupType: String? = null

    override fun onRetry() {
    }
    override fun init() {
        //to make full screen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Created before the click listeners are attached, since the download path reads it
        // through fileController.
        helper = AttachmentPicker(this@FullImageActivity)
        val attachment = intent.getSerializableExtra("MyClass") as? Attachment

        //get the group data to pass to GroupEventTracker()
        val type = intent.getStringExtra("type")
        if (intent.hasExtra("groupId")) {
            this.groupId = intent.getStringExtra("groupId")
        }
        if (intent.hasExtra("group_type")) {
            this.groupType = intent.getStringExtra("group_type")
        }
        // A custom target puts the loaded drawable into the zoomable view by hand. onLoadCleared
        // is empty, so the view keeps its current drawable when the request is cleared.
        Glide.with(this@FullImageActivity).load(attachment?.getUrl())
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    findViewById<TouchImageView>(R.id.imgFull).setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // Any other type, including a missing one, hides the download button and skips tracking.
        if (type == "feed_image") {
            findViewById<ImageView>(R.id.imgDownload).visibility = View.VISIBLE
            GroupEventTracker(this@FullImageActivity).trackPostAttachmentOpened(
                this.groupId,
                this.groupType
            )

        }
        else
        {
            findViewById<ImageView>(R.id.imgDownload).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imgCrossFullImage).setOnClickListener(
            ActionClickListener(11, this)

        )

        findViewById<ImageView>(R.id.imgDownload).setOnClickListener(
            ViewSponsorClickListener(12,attachment, this)

        )
    }

    /**
     * The layout must be set before init, which looks up the image and button views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_image)
        init()
    }
}
