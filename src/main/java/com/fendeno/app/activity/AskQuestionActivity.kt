/*
 * Form for asking a question, with an optional poll or file attachment. The submit button is the
 * action view of the menu's post item, made in onCreateOptionsMenu, and a text watcher enables it
 * and attaches its click listener once the question is non-empty. The poll toggle calls
 * resetAttachmentViews first, so opening the poll also hides the file panel. onDelete removes a
 * poll option row and shows the add-option row again.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.ljuniversity.app.R
import app.listeners.AskQuestionClickListener
import app.listeners.PollMenuClickListener
import app.media.AppUiHelper

class AskQuestionActivity : BaseActivity() {

    companion object {
        private const val INITIAL_COUNT = 0
    }

    /**
     * Set only when the options menu is created, so it can still be null when the watcher fires,
     * and every use is a safe call.
     */
    private var submitButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_ask_question)

        setToolbarTitle(resources.getString(R.string.toolbar_text_ask_question))
        init()
    }

    override fun onRetry() {
    }

    override fun init() {
        // Asks for the options menu to be rebuilt, which creates submitButton through
        // onCreateOptionsMenu.
        invalidateOptionsMenu()
        findViewById<EditText>(R.id.edtAskAnything)
            .addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Example: typing "a" gives length 1, which enables the button and attaches
                    // PollMenuClickListener with code 1, while clearing back to 0 disables it. The
                    // listener is attached again on every change while text remains.
                    if (findViewById<EditText>(R.id.edtAskAnything).length() != INITIAL_COUNT) {
                        submitButton?.isEnabled = true
                        submitButton?.setOnClickListener(
                            PollMenuClickListener(
                                this@AskQuestionActivity,
                                1
                            )
                        )
                    } else {
                        submitButton?.isEnabled = false
                    }
                }
            })


        findViewById<ImageView>(R.id.imgAddPoll).setOnClickListener {
            // Read before resetAttachmentViews, which hides the poll view and would otherwise make
            // this always false.
            val pollWasVisible =
                findViewById<RelativeLayout>(R.id.rlPollView).visibility == View.VISIBLE
            resetAttachmentViews()
            // A second tap closes the poll; the first opens it and marks the icon selected.
            if (pollWasVisible) {

                findViewById<RelativeLayout>(R.id.rlPollView).visibility = View.GONE
                findViewById<ImageView>(R.id.imgAddPoll).isSelected = false

            } else {
                findViewById<RelativeLayout>(R.id.rlPollView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgAddPoll).isSelected = true

            }

        }
        // The file icon and the add-option row share AskQuestionClickListener and are told apart
        // by codes 1 and 0.
        findViewById<ImageView>(R.id.imgAttachFile)
            .setOnClickListener(AskQuestionClickListener(this, 1))
        findViewById<RelativeLayout>(R.id.rlAddOption)
            .setOnClickListener(AskQuestionClickListener(this, INITIAL_COUNT))

        findViewById<TextView>(R.id.txtPollEndedValue).setOnClickListener(
            PollMenuClickListener(
                this,
                INITIAL_COUNT
            )
        )


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)

        val actionViewItem: MenuItem = menu.findItem(R.id.post)

        // The action view of the post item serves as the submit button
        val textView: TextView = actionViewItem.actionView as TextView
        submitButton = textView
        textView.text = "SUBMIT"
        // Starts disabled, and only the text watcher enables it.
        textView.isEnabled = false
        return true
    }

    /**
     * Deselects both icons and hides both panels, so the caller can then open at most one.
     */
    fun resetAttachmentViews() {
        findViewById<ImageView>(R.id.imgAddPoll).isSelected = false
        findViewById<ImageView>(R.id.imgAttachFile).isSelected = false
        findViewById<RelativeLayout>(R.id.rlPollView).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlAttachFileView).visibility = View.GONE
    }

    fun onDelete(view: View) {
        // Removes the tapped view's parent from parentLinearLayout, not the view itself.
        findViewById<LinearLayout>(R.id.parentLinearLayout).removeView(
            view.parent as View
        )
        // The add-option row is shown again after every removal.
        findViewById<RelativeLayout>(R.id.rlAddOption).visibility =
            View.VISIBLE

    }

}
