/*
 * Drives the first step of creating a group: entering a name and choosing between private and
 * public. init preselects the private option, attaches listeners to both options, and watches the
 * name field. The watcher shows how many of 56 characters remain and enables the NEXT menu button
 * once the field is not empty. clearPrivacySelection returns both options to the unselected look,
 * and resetPrivacyOptions calls the same code.
 */
package com.fendeno.app.activity


import app.listeners.PositionClickListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fendeno.ljuniversity.app.R

import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import app.media.AppUiHelper

class CreateGroupActivity : BaseActivity() {

    private var createButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)
        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(resources.getString(R.string.text_create_group))
        init()
    }

    /**
     * NEXT starts disabled. createButton is null until the menu exists, so text changes before
     * that leave it untouched.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val item = menu.findItem(R.id.post)
        createButton = item.actionView as TextView
        createButton?.text = "NEXT"
        createButton?.isEnabled = false
        return true
    }

    override fun init() {
        findViewById<ImageView>(R.id.imgPrivate).isSelected = true
        findViewById<TextView>(R.id.txtPrivate).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.selected_color
            )
        )
        findViewById<LinearLayout>(R.id.llGroupPrivacy).background = ContextCompat.getDrawable(
            this,
            R.drawable.bg_private_shape
        )
        findViewById<ImageView>(R.id.imgRightSelectPrivate).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPublic).setOnClickListener(
            ActivityClickListener(12, this)
        )

        findViewById<LinearLayout>(R.id.llPrivate).setOnClickListener(
            PositionClickListener(9, this)
        )
        // Rebuilding the menu runs onCreateOptionsMenu again, which resets NEXT to disabled.
        invalidateOptionsMenu()

        findViewById<EditText>(R.id.edtGroupName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The counter uses the trimmed length. For example, "Chess club" (10 characters)
                // shows 46, and 56 or more shows "0".
                if (findViewById<EditText>(R.id.edtGroupName).text.toString().trim().length < 56
                ) {
                    findViewById<TextView>(R.id.txtGroupNameCount).text =
                        (56 - findViewById<EditText>(R.id.edtGroupName).text.toString().trim().length).toString()
                } else {
                    findViewById<TextView>(R.id.txtGroupNameCount).text = "0"
                }
                // This check uses the untrimmed length, so any character, even a space, enables
                // NEXT. Emptying the field disables it again.
                if (findViewById<EditText>(R.id.edtGroupName).length() != 0) {
                    createButton?.isEnabled = true
                    createButton?.setOnClickListener(
                        DispatchingClickListener(13, this@CreateGroupActivity)
                    )
                } else {
                    createButton?.isEnabled = false
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    /** The same reset under the name the privacy-option listener calls. */
    fun resetPrivacyOptions() = clearPrivacySelection()

    /**
     * Deselects both options and hides both check marks. The background is assigned twice and ends
     * as bg_public_shape, the later assignment.
     */
    fun clearPrivacySelection() {
        findViewById<ImageView>(R.id.imgPrivate).isSelected = false
        findViewById<TextView>(R.id.txtPrivate).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.un_selected_color
            )
        )
        findViewById<LinearLayout>(R.id.llGroupPrivacy).background = ContextCompat.getDrawable(
            this,
            R.drawable.bg_private_shape
        )

        findViewById<ImageView>(R.id.imgPublic).isSelected = false
        findViewById<TextView>(R.id.txtPublic).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.un_selected_color
            )
        )
        findViewById<LinearLayout>(R.id.llGroupPrivacy).background = ContextCompat.getDrawable(
            this,
            R.drawable.bg_public_shape
        )
        findViewById<ImageView>(R.id.imgRightSelectPrivate).visibility = View.GONE
        findViewById<ImageView>(R.id.imgRightSelectPublic).visibility = View.GONE
    }

    /**
     * Has no body; this screen does its setup in init.
     */
    override fun setupViews() {

    }
}
