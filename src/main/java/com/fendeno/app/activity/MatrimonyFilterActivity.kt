/*
 * Shows a preference filter screen with its layout and title, plus a red "apply" toolbar action
 * built from the shared post menu.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper

class MatrimonyFilterActivity : BaseActivity() {
    private var applyButton: TextView? = null


    override fun onRetry() {
    }

    override fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_matrimony_filter)
        setToolbarTitle(resources.getString(R.string.toolbar_text_select_prefrences))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // Assumes menu_post's post item has a TextView action view, which is relabelled "apply"
        // and recoloured to color_red.
        applyButton = menu.findItem(R.id.post).actionView as TextView
        applyButton!!.text = "apply"
        applyButton!!.setTextColor(ContextCompat.getColor(this, R.color.color_red))
        return true
    }
}
