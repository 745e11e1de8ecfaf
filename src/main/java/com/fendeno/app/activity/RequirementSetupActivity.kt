package com.fendeno.app.activity

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper

/**
 * Activity for setting up requirements related to commenting on group posts.
 * This includes options for group members, post links, private replies, and public comments.
 */
class RequirementSetupActivity : BaseActivity() {

    /**
     * Null until the options menu is created, so toggles tapped before then leave no button to
     * update.
     */
    private var saveButton: TextView? = null

    /** Initialize activity components and listeners. */
    override fun init() {
        // Only group members can comment toggle
        findViewById<ImageView>(R.id.imgOnlyGroupMember).setOnClickListener { v ->

            if (v.isSelected) {
                v?.isSelected = false
                saveButton?.isEnabled = true
            } else {
                v?.isSelected = true
                saveButton?.isEnabled = false
            }



        }

        // Post link toggle
        findViewById<ImageView>(R.id.imgLinkOfPost).setOnClickListener { v ->
            if (v.isSelected) {
                v.isSelected = false
                saveButton?.isEnabled = true
            } else {
                v.isSelected = true
                saveButton?.isEnabled = false
            }
        }

        // Private reply selection
        findViewById<ImageView>(R.id.imgPrivateReplay).setOnClickListener { v ->

            val wasSelected = v.isSelected
            resetSelections()
            // Private reply and public comment are mutually exclusive: both are cleared first,
            // then only the tapped one is flipped.
            v.isSelected = !wasSelected
            // Save tracks the private reply state: enabled only while it is selected.
            saveButton?.isEnabled = v.isSelected
        }

        // Public comment selection
        findViewById<ImageView>(R.id.imgPublicComment).setOnClickListener { v ->

            if (v.isSelected) {
                v?.isSelected = false
                findViewById<TextView>(R.id.txtDescriptionComment).visibility = View.GONE
                saveButton?.isEnabled = true

            } else {
                // Selecting public comment clears private reply and shows the comment description,
                // which resetSelections hides again.
                resetSelections()
                v?.isSelected = true
                findViewById<TextView>(R.id.txtDescriptionComment).visibility = View.VISIBLE
                saveButton?.isEnabled = false
            }
        }
    }

    /** Clear the private reply and public comment selections and hide the comment description. */
    fun resetSelections() {
        findViewById<ImageView>(R.id.imgPrivateReplay).isSelected = false
        findViewById<ImageView>(R.id.imgPublicComment).isSelected = false
        findViewById<TextView>(R.id.txtDescriptionComment).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_requirement_setup)

        setToolbarTitle(resources.getString(R.string.toolbar_text_requirement_set_up))
        init()
    }

    override fun onRetry() {

    }

    /** Setup options menu with Save action. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        saveButton = menu.findItem(R.id.post).actionView as TextView
        saveButton?.text = "SAVE"
        // Save starts disabled and becomes enabled only through the option toggles.
        saveButton?.isEnabled = false
        return true
    }
}
