package com.fendeno.app

import android.content.Context
import androidx.multidex.MultiDex
import application.BaseApplication
import bootstrap.Initializer
import com.fendeno.ljuniversity.app.R
import com.uxcam.UXCam
import config.ConfigHolder
import com.uxcam.datamodel.UXConfig
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider

class FendenoApplication : BaseApplication() {

    /**
     * Id of the group the user is working in; set before a group screen opens, which reads it
     * instead of an intent extra.
     */
    var label: String? = ""
    var groupId: String? by this::label
    var currentGroupId: String? by this::label
    var userId: String? by this::label

    /** The running application, as the screens that read the group id reach it. */
    object AppInstance {
        fun getInstance(): FendenoApplication = instance
        fun current(): FendenoApplication = instance
        fun get(): FendenoApplication = instance
    }

    companion object {
        lateinit var instance: FendenoApplication
            private set
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This must run in attachBaseContext, before any class from a secondary dex file is
        // loaded.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Initialize EmojiManager with the emoji provider
        EmojiManager.install(GoogleEmojiProvider())

        Initializer.start()
        val config = ConfigHolder.getInstance()
        config.enabled = true

        // Initialize UXCam
        UXCam.startWithConfiguration(UXConfig.Builder(getString(R.string.ux_cam)).build())
    }
}
