/*
 * Intro screen that cycles through the group titles, each in its matching colour, and offers
 * get-started and language actions. showGroupTitle shows one title, fades it in and schedules the
 * next title on the main-thread handler every 2.5 seconds, wrapping back to the first. onDestroy
 * removes those pending callbacks so the loop stops with the activity. Back must be pressed twice
 * within 3 seconds to leave the screen.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.fendeno.ljuniversity.app.R
import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import app.media.AppUiHelper
import app.media.PreferenceStore

class IntroActivity : BaseActivity() {

    var languageHelper: PreferenceStore? = null
    /**
     * Index into group_title; it is set to -1 after the last title so the next scheduled increment
     * yields 0.
     */
    private var currentGroupIndex = 0
    /**
     * The only handler whose callbacks are cleared in onDestroy.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private var backPressCount = 0

    /**
     * Trace with three titles: showing 0 schedules 1, and showing 1 schedules 2. Showing 2
     * schedules a callback and then sets the index to -1, so when that callback runs 2.5 seconds
     * later it increments to 0. The reset works because the posted callback runs only after this
     * method returns.
     */
    fun showGroupTitle(index: Int) {
        val groupTitle = resources.getStringArray(R.array.group_title)[index]
        // The colour array must hold at least as many entries as group_title; recycle releases the
        // TypedArray once the colour is read.
        val colors = resources.obtainTypedArray(R.array.group_title_color)
        findViewById<TextView>(R.id.txtGroupNameIntro).text = groupTitle
        findViewById<TextView>(R.id.txtGroupNameIntro).setTextColor(
            ContextCompat.getColor(
                this,
                colors.getResourceId(index, 0)
            )
        )
        colors.recycle()
        // With a single title there is no animation and nothing is scheduled.
        if (resources.getStringArray(R.array.group_title).size == 1) {
            return
        }
        YoYo.with(Techniques.FadeInUp).duration(2000L).repeat(0).playOn(findViewById<TextView?>(R.id.txtGroupNameIntro))
        // Rotate to the next group title; wraps to the first one after the last
        handler.postDelayed({
            currentGroupIndex++
            showGroupTitle(currentGroupIndex)
        }, 2500L)
        if (currentGroupIndex == resources.getStringArray(R.array.group_title).size - 1) {
            currentGroupIndex = -1
        }
    }

    override fun init() {
        languageHelper = PreferenceStore(this)
        showGroupTitle(currentGroupIndex)
        findViewById<TextView>(R.id.txtGetStarted).setOnClickListener(DispatchingClickListener(22, this))
        findViewById<RelativeLayout>(R.id.rlLanguage).setOnClickListener(ActivityClickListener(22, this))
    }

    override fun onBackPressed() {
        backPressCount += 1
        // The first press only shows a toast and schedules a reset 3 seconds later; a second press
        // before that reset leaves the screen.
        if (backPressCount >= 2) {
            super.onBackPressed()
        } else {
            showToast(getString(R.string.press_back_again))
            Handler(Looper.getMainLooper()).postDelayed({ backPressCount = 0 }, 3000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        AppUiHelper.setLightStatusBar(this)
        init()
    }

    override fun onRetry() {
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
