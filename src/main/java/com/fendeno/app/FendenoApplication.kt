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

        // Emoji rendering in the emoji views uses Google's emoji set.
        EmojiManager.install(GoogleEmojiProvider())

        Initializer.start()
        val config = ConfigHolder.getInstance()
        config.enabled = true

        // Initialize UXCam
        UXCam.startWithConfiguration(UXConfig.Builder(getString(R.string.ux_cam)).build())
    }
}
