package com.fendeno.app.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.TextView
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_group_survey.*
import app.listeners.GroupSurveyClickListener
import app.media.AppUiHelper

class GroupSurveyActivity : BaseActivity() {

    var postButton: TextView? = null

    companion object {
        const val formType = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_survey)
        setToolbarTitle(resources.getString(R.string.toolbar_text_conduct_group_survey))
        init()
    }

    /**
     * Inflates the menu and initialises the "POST" button in the app bar.
     *
     * The button starts disabled; it is enabled once both survey fields have text.
     *
     * @param menu The options menu to inflate menu_post into.
     * @return true so the system displays the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val postItem = menu.findItem(R.id.post)
        // Throws if the post item's action view is not a TextView.
        postButton = postItem.actionView as TextView
        postButton!!.apply {
            text = "POST"
            // Starts disabled every time the menu is created, until a text change enables it
            // again.
            isEnabled = false

        }
        return true
    }

    /**
     * Calls invalidateOptionsMenu() so the POST button is inflated again, then watches
     * the title and link fields to enable the POST button only when both have text.
     */
    override fun init() {
        invalidateOptionsMenu()

        // ── Enable POST only when both fields have content ────────────────
        listOf(edtSurveyTitle, edtSurveyLink).forEach { editText ->
            editText.addTextChangedListener(object: TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Both fields are read, not just s, because the same watcher is on each field.
                    val anyEmpty = edtSurveyTitle.length() == 0
                            || edtSurveyLink.length() == 0

                    if (anyEmpty) {
                        // postButton is null until the menu has been created, so ?. skips the
                        // update before then.
                        postButton?.isEnabled = false
                    } else {
                        postButton?.apply {
                            isEnabled = true
                            // Set again on each qualifying change, replacing the previous
                            // listener.
                            setOnClickListener(GroupSurveyClickListener(this@GroupSurveyActivity, 1))
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        }
        rlTypeSurveyForm.setOnClickListener(
            GroupSurveyClickListener(this@GroupSurveyActivity, 0)
        )

    }
}
