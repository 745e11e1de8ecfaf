/*
 * Shows the daily posting limit settings. onCreate sets the status bar, layout and toolbar title,
 * then init wires three rows to click listeners built with different codes. The options menu
 * inflates a post item whose action view is relabelled "SAVE".
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.ActionClickListener
import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class PostingLimitActivity : BaseActivity() {
    override fun init() {
        findViewById<RelativeLayout>(R.id.rlForumPostLimit).setOnClickListener(
            ActionClickListener(
                22,
                this@PostingLimitActivity
            )
        )
        findViewById<RelativeLayout>(R.id.rlSetLimitRequirement).setOnClickListener(
            DispatchingClickListener(26, this@PostingLimitActivity)
        )
        findViewById<RelativeLayout>(R.id.rlSetOfferingLimit).setOnClickListener(
            ActivityClickListener(29, this@PostingLimitActivity)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, because init finds the three rows by id.
        setContentView(R.layout.activity_posting_limit)
        setToolbarTitle(resources.getString(R.string.toolbar_text_daily_posting_limit))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(com.fendeno.ljuniversity.app.R.menu.menu_post, menu)
        // The cast requires the post item's action view to be a TextView; any other view type
        // throws ClassCastException.
        val textView: TextView = menu.findItem(com.fendeno.ljuniversity.app.R.id.post).actionView as TextView
        textView.text = "SAVE"
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onRetry() {}
}
