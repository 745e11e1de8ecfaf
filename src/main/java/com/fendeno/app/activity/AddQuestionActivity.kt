/*
 * Lets the user type a question and returns it to the calling screen as the "Question" extra with
 * RESULT_OK. onCreate builds the layout, then init attaches a text watcher to the question field.
 * The menu supplies the save button later, and the watcher enables or disables it as text is
 * typed.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.TextView
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper
import kotlinx.android.synthetic.main.activity_add_question.*

class AddQuestionActivity : BaseActivity() {
    companion object {
        const val NO_REQUEST_CODE = 0
    }

    // Stays null until onCreateOptionsMenu runs, which is why the watcher checks it before use.
    private var saveButton: TextView? = null

    override fun init() {
        // Asks for the menu to be rebuilt, so onCreateOptionsMenu runs and fills saveButton.
        invalidateOptionsMenu()
        edtQuestion.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The field's whole current length decides the state, so deleting every character
                // disables saving again.
                if (edtQuestion.length() != 0) {
                    if (saveButton != null) {
                        saveButton!!.isEnabled = true
                    }
                    saveButton?.setOnClickListener({
                        setResult(RESULT_OK, Intent().putExtra("Question", edtQuestion.text.toString()))
                        finish()

                    })
                } else {
                    if (saveButton != null) {
                        saveButton!!.isEnabled = false
                    }
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_question)

        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(resources.getString(R.string.toolbar_add_question))
        // Must follow setContentView, because init reaches edtQuestion in the inflated layout.
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_post, menu)
        val postItem = menu.findItem(R.id.post)
        // The post item's action view is expected to be a TextView, or this cast throws.
        saveButton = postItem.actionView as TextView
        saveButton!!.text = "SAVE"
        // Enabled only while the field holds text. onTextChanged keeps it in step afterwards.
        saveButton?.isEnabled = edtQuestion.length() != 0
        saveButton?.setOnClickListener({
            setResult(RESULT_OK, Intent().putExtra("Question", edtQuestion.text.toString()))
            finish()
        })
        return true
    }

}
