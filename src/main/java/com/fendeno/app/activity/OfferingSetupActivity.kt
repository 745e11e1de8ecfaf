/*
 * Displays the setup options of an offering post and a save action in the menu. init wires four
 * option images to different click listener classes, each built with its own number and this
 * activity, and those listeners carry the reactions. resetCommentOptions clears the reply and
 * comment choice. The save button comes from the menu's action view and starts disabled.
 */
package com.fendeno.app.activity


import app.listeners.PositionClickListener
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.listeners.ActionClickListener
import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R


/**
 * Offering Setup Activity. Shows the options of an offering post (group members only,
 * link of the post, private reply, public comment) and a save action in the menu.
 *
 * */
class OfferingSetupActivity : BaseActivity() {

    /**
     * Null until the options menu is created.
     */
    var saveButton: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_offering_setup)
        setToolbarTitle(resources.getString(R.string.toolbar_text_requirement_set_up));
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val item: MenuItem = menu.findItem(R.id.post)
        // The post menu item's action view must be a TextView, otherwise this cast throws.
        saveButton = (item.actionView) as TextView
        saveButton!!.text = "SAVE"
        // Starts disabled, so saving is unavailable until something enables it.
        saveButton?.isEnabled = false

        return true
    }

    /**
     * Each image gets a different listener type with its own number; the behaviour of a tap lives
     * in those listener classes.
     */
    override fun init() {
        findViewById<ImageView>(R.id.imgOnlyGroupMemberOffering).setOnClickListener(
            ActivityClickListener(
                27, this
            )
        )
        findViewById<ImageView>(R.id.imgLinkOfPostOffering).setOnClickListener(
            PositionClickListener(
                16, this
            )
        )
        findViewById<ImageView>(R.id.imgPrivateReplayOffering).setOnClickListener(
            ActionClickListener(
                21, this
            )
        )
        findViewById<ImageView>(R.id.imgPublicCommentOffering).setOnClickListener(
            DispatchingClickListener(
                25, this
            )
        )
    }

    // Clears the private reply / public comment selection and hides its description
    fun resetCommentOptions() {
        findViewById<ImageView>(R.id.imgPrivateReplayOffering).isSelected = false
        findViewById<ImageView>(R.id.imgPublicCommentOffering).isSelected = false
        findViewById<TextView>(R.id.txtDescriptionComment).visibility = View.GONE
    }

    /**
     * Retry does nothing, since this screen makes no network request.
     */
    override fun onRetry() {}


    private companion object {
        private const val DEFAULT_VALUE = 0
    }

}
