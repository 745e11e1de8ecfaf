/*
 * Shows a swipeable pager of a post's attachments, taken from the Event2 passed in the intent
 * under "MyClass" and opened at the "position" extra. onCreate sets the layout and then calls
 * init, which creates the attachment picker, reports the opening to the group event tracker with
 * the post's group id and type, attaches the pager adapter, and binds the toolbar counter plus the
 * per-page file name, more button and download button. Each later page selection rebinds the same
 * controls for the new attachment. Tapping an image toggles the header and bottom bar and, for
 * video media, also opens the player.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.adapter.FullImagePagerAdapter
import api.model.Attachment
import api.model.Event2
import app.listeners.ClickActionListener
import app.listeners.ClickDispatcher
import app.media.AppUiHelper
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

class FileDetailsActivity : BaseActivity(), FullImagePagerAdapter.OnImageClickListener {
    /**
     * Tracks the state of the header and bottom bar for the tap toggle; it starts true, so the
     * first tap hides them.
     */
    private var isHeaderVisible: Boolean = true
    var pageCount: Int = 0
    lateinit var fileController: AttachmentPicker

    var groupId: String? = null
    var groupType: String? = null

    override fun onRetry() {
    }

    /**
     * Replaces the per-page text and click listeners with ones bound to the given attachment, so a
     * listener never points at a page that is no longer shown. A null event leaves the more button
     * visible, because only an explicit true from getIsNotGroupMember hides it.
     */
    fun bindFileDetails(attachment: Attachment?, event: Event2?) {
        findViewById<TextView>(R.id.txtFileName).text = attachment?.getFileName()
        findViewById<ImageView>(R.id.imgMore).visibility =
            if (event?.getIsNotGroupMember() == true) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.imgMore)
            .setOnClickListener(ClickActionListener(0, this, attachment, event))

        findViewById<TextView>(R.id.txtDownloadFile)
            .setOnClickListener(ClickDispatcher(10, attachment, this))
    }

    override fun init() {
        fileController = AttachmentPicker(this@FileDetailsActivity)
        //get post event from the intent
        val event = intent.getSerializableExtra("MyClass") as? Event2
        groupId = event?.getGroup()?.getId()
        groupType = event?.getGroup()?.getGroupType()
        GroupEventTracker(this).trackPostAttachmentOpened(groupId, groupType)

        val viewPager = findViewById<ViewPager>(R.id.fileDetailsPager)
        val adapter = event?.let {
            FullImagePagerAdapter(this, event, this)
        }
        viewPager.adapter = adapter
        viewPager.setCurrentItem(intent.getIntExtra("position", 0))
        // Kept in a field because onPageSelected reads it; it stays 0 when no event arrived and
        // the adapter is null.
        pageCount = adapter?.count ?: 0
        // For example, starting on item 2 of 5 pages gives the attachment label followed by "3 /
        // 5", since the counter is 1-based.
        setToolbarTitle(resources.getString(R.string.attachment) + " "+ (viewPager.currentItem + 1) +" / " + pageCount)

        // first time load of image
       val attachment = adapter?.dataSource?.getAttachment()?.get(viewPager.currentItem)

        // The listener is only added below, so the first page never reaches onPageSelected and has
        // to be bound here by hand.
        bindFileDetails(attachment, event)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Rebuilds the counter from the stored pageCount and rebinds the controls for the
            // newly selected attachment.
            override fun onPageSelected(position: Int) {
                setToolbarTitle(resources.getString(R.string.attachment) + " " + (position + 1) + " / " + pageCount)
                val attachment = adapter?.dataSource?.getAttachment()?.get(position)
                bindFileDetails(attachment, event)

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    override fun onImageClick(attachment: Attachment)
    {
        when (isHeaderVisible) {
            true -> {
                findViewById<View>(R.id.header).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frmBottom).visibility = View.GONE
                isHeaderVisible = false
            }
            false -> {
                findViewById<View>(R.id.header).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.frmBottom).visibility = View.VISIBLE
                isHeaderVisible = true
            }
        }
        // The header toggle above runs for every tap; only an exact, case-sensitive "VIDEO" media
        // type also opens the player.
        if (attachment.getMediaType() == "VIDEO") {
            AppUiHelper.openVideoPlayer(this@FileDetailsActivity,attachment, groupId, groupType)
        }
    }
    /**
     * The layout must be set before init, because init looks up the pager and toolbar views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this@FileDetailsActivity)
        setContentView(R.layout.activity_file_details)
        init()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
