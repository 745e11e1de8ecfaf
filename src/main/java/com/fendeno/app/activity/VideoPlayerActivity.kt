/*
 * Shows a video attachment in a full-screen ExoPlayer. init reads the extras and records that an
 * attachment was opened. It then builds one player, attaches it to the player view, and starts it
 * on the attachment's URL once prepared. The player is held in a field from init until onDestroy
 * releases it; onPause only pauses it.
 */
package com.fendeno.app.activity

import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import api.model.Attachment
import app.listeners.ActionClickListener
import app.listeners.PositionClickListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * Plays a video attachment ("MyClass" extra) full screen, as opened by AppUiHelper.openVideoPlayer.
 * The cross closes the screen; the download icon offers to save the video.
 */
class VideoPlayerActivity : BaseActivity() {

    var videoItem: Attachment? = null
    var groupId: String? = null
    var groupType: String? = null
    /**
     * Created at the start of init. Using it before init has run throws, because the property is
     * lateinit.
     */
    lateinit var fileController: AttachmentPicker
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_video_player)
        init()
    }

    override fun init() {
        fileController = AttachmentPicker(this)
        // as? gives null when the extra is missing or is not an Attachment. In that case no media
        // is set and the player stays empty.
        videoItem = intent.getSerializableExtra("MyClass") as? Attachment
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        GroupEventTracker(this).trackPostAttachmentOpened(groupId, groupType)

        findViewById<ImageView>(R.id.imgCrossVideo).setOnClickListener(PositionClickListener(20, this))
        findViewById<ImageView>(R.id.imgDownload).setOnClickListener(ActionClickListener(27, this))

        val exoPlayer = ExoPlayer.Builder(this).build()
        player = exoPlayer
        findViewById<StyledPlayerView>(R.id.playerView).player = exoPlayer
        videoItem?.getUrl()?.let {
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(it)))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        // Released before super.onDestroy and set to null, so a later onPause call does nothing.
        player?.release()
        player = null
        super.onDestroy()
    }
}
