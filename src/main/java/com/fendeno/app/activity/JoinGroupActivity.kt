/*
 * Builds a group-creation screen where the user collects a list of question strings. Taps on four
 * views go to outside click listeners. Each added question comes back through onActivityResult, is
 * appended to questions and is shown in a RecyclerView whose rows open a per-question popup menu.
 * The toolbar FINISH action is built in onCreateOptionsMenu and hands its click to
 * ActivityClickListener. onCreate must set the layout before init looks up views.
 */
package com.fendeno.app.activity

import app.adapter.QuestionAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import app.listeners.ActivityClickListener
import app.listeners.JoinGroupClickListener
import app.listeners.JoinGroupClickListener2
import app.listeners.PopupMenuItemListener
import app.media.AppUiHelper

class JoinGroupActivity : BaseActivity(), QuestionAdapter.QuestionClickListener {

    var questionAdapter: QuestionAdapter? = null
    private var finishButton: TextView? = null

    companion object {
        const val QUESTION_REQUEST_CODE = 0
    }

    /**
     * Holds every question returned so far; each new QuestionAdapter is given this same list to
     * read.
     */
    val questions = ArrayList<String>()

    override fun onRetry() {

    }

    override fun init() {
        findViewById<ImageView>(R.id.imgWithAdmin).setOnClickListener(JoinGroupClickListener(this, 1))
        findViewById<ImageView>(R.id.imgWithoutAdmin).setOnClickListener(JoinGroupClickListener2(this, 1))
        // Asks for the options menu to be rebuilt, which runs onCreateOptionsMenu again and
        // recreates finishButton.
        invalidateOptionsMenu()
        findViewById<ImageView>(R.id.imgIndication).setOnClickListener(JoinGroupClickListener(this, 0))
        findViewById<TextView>(R.id.txtAddQuestion).setOnClickListener(JoinGroupClickListener2(this, 0))
        // Disables nested scrolling on the question list so it does not join a parent's nested
        // scroll.
        findViewById<RecyclerView>(R.id.rvQuestionList).isNestedScrollingEnabled = false
    }

    override fun onItemClick(it: View, question: String) {
        val contextThemeWrapper: Context = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(contextThemeWrapper, it, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)

        popupMenu.show()

        // The listener is attached after show(), but both run on the main thread, so it is in
        // place before any menu tap is handled; the question and 0 go to PopupMenuItemListener.
        popupMenu.setOnMenuItemClickListener(PopupMenuItemListener(this, question, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == QUESTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            val question = data?.getStringExtra("Question")

            // Only a RESULT_OK for QUESTION_REQUEST_CODE gets here; the result must carry a
            // "Question" string extra, since a missing one makes !! throw.
            questions.add(question!!)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvQuestionList).layoutManager = layoutManager
            // A fresh layout manager and adapter are set on every result, each over the whole
            // questions list, so after three results the list shows three rows.
            questionAdapter = QuestionAdapter(this, questions, this)
            findViewById<RecyclerView>(R.id.rvQuestionList).adapter = questionAdapter

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_group)
        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(resources.getString(R.string.text_create_group))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // Assumes menu_post's post item has a TextView action view; the cast fails otherwise.
        finishButton = menu.findItem(R.id.post).actionView as TextView
        finishButton!!.text = "FINISH"

        finishButton?.setOnClickListener(ActivityClickListener(23, this))

        return true
    }

}
