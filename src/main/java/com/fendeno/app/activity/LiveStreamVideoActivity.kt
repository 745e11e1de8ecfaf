/*
 * Builds a form for posting a live stream. The title and link fields each get a text watcher that
 * enables the toolbar POST button only while both are non-empty. The button, created in
 * onCreateOptionsMenu, then passes its click to PositionClickListener. A tap on the type row goes
 * to ActionClickListener.
 */
package com.fendeno.app.activity


import app.listeners.PositionClickListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.ljuniversity.app.R
import app.listeners.ActionClickListener
import app.media.AppUiHelper

class LiveStreamVideoActivity : BaseActivity() {

    /**
     * Null until onCreateOptionsMenu runs, so the watcher's safe calls skip it if text changes
     * before the menu exists.
     */
    private var postButton: TextView? = null

    override fun onRetry() {

    }

    override fun init() {

        invalidateOptionsMenu()

        listOf<EditText>(
            findViewById(R.id.edtLiveStreamTitle),
            findViewById(R.id.edtLiveStreamLink)

        ).forEach {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Both fields are read again on every change: title "Live" with an empty link
                    // keeps the button disabled, and typing any link character enables it.
                    if (findViewById<EditText>(R.id.edtLiveStreamTitle).length() == 0 ||
                        findViewById<EditText>(R.id.edtLiveStreamLink).length() == 0
                    ) {
                        postButton?.isEnabled = false
                    } else {
                        postButton?.isEnabled = true
                        // The click listener is set again on each change that leaves both fields
                        // filled, replacing the previous one.
                        postButton?.setOnClickListener(
                            PositionClickListener(
                                14,
                                this@LiveStreamVideoActivity
                            )
                        )
                    }
                }

                override fun afterTextChanged(p0: Editable?) {}
            })


        }

        findViewById<RelativeLayout>(R.id.rlTypeLiveStreamForm).setOnClickListener(
            ActionClickListener(
                18,
                this
            )
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_live_stream_video)
        setToolbarTitle(resources.getString(R.string.toolbar_text_live_stream_video))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        postButton = menu.findItem(R.id.post).actionView as TextView
        postButton!!.text = "POST"
        // Starts disabled, since both fields begin empty.
        postButton!!.isEnabled = false
        return true
    }

}
