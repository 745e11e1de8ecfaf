package com.fendeno.app

import analytics.UxCamConfig
import android.content.Context
import androidx.multidex.MultiDex
import application.BaseApplication
import bootstrap.Initializer
import com.fendeno.ljuniversity.app.R
import com.uxcam.UXCam
import config.ConfigHolder
import emoji.EmojiManager
import emoji.EmojiSpanProvider
import emojiset.EmojiProvider
import java.util.Collections
import java.util.regex.Pattern

class FendenoApplication : BaseApplication() {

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

        // Initialize EmojiManager with the emoji provider
        val emojiProvider: EmojiProvider = EmojiProvider()
        val manager = EmojiManager.getInstance()
        // The emoji map, categories, span provider and pattern are replaced together under the
        // class lock.
        synchronized(EmojiManager::class.java) {
            manager.categories = emojiProvider.getCategories()
            manager.emojiMap.clear()
            manager.spanProvider = if ((emojiProvider is EmojiSpanProvider)) (emojiProvider as EmojiSpanProvider?) else EmojiManager.defaultProvider

            val codes: MutableList<String> = ArrayList(3000)
            for (i in manager.categories.indices) {
                // A category without an emoji list stops startup with an exception.
                val emojis = EmojiManager.getInstance().categories[i].emojis
                    ?: throw IllegalArgumentException("emojies == null")
                for (e in emojis) {
                    val code = e.code
                    val variants = ArrayList(e.getVariants())
                    // add main emoji
                    EmojiManager.getInstance().emojiMap.put(code, e)
                    codes.add(code)
                    // add variants
                    for (j in variants.indices) {
                        val emoji = variants[j]
                        val variantCode = emoji.code
                        EmojiManager.getInstance().emojiMap.put(variantCode, emoji)
                        codes.add(variantCode)
                    }
                }
            }

            // An empty list would leave an empty alternation, which matches everywhere.
            if (codes.isEmpty()) {
                throw IllegalArgumentException("Your EmojiProvider must at least have one category with at least one emoji.")
            }

            // Regex alternation takes the first branch that matches, so this order decides which
            // code wins where codes overlap.
            Collections.sort(codes, EmojiManager.COMPARATOR)

            val pPart = StringBuilder(12000)
            for (i in codes.indices) {
                // Quoting makes every character of a code literal inside the pattern.
                pPart.append(Pattern.quote(codes[i])).append('|')
            }
            // Drops the trailing '|'. The list cannot be empty here because of the check above.
            pPart.deleteCharAt(pPart.length - 1)
            val pString: String = pPart.toString()
            val p: Pattern = Pattern.compile(pString, Pattern.CASE_INSENSITIVE)
            EmojiManager.getInstance().setPattern(p)
            val gPattern = Pattern.compile("(" + pString + ")+", Pattern.CASE_INSENSITIVE)
        }

        Initializer.start()
        val config = ConfigHolder.getInstance()
        config.enabled = true

        // Initialize UXCam
        val uxCamConfig = UxCamConfig.Builder(getString(R.string.ux_cam))
        val customConfig = UxCamConfig(uxCamConfig)

        UXCam.startWithConfiguration(customConfig)
    }
}
