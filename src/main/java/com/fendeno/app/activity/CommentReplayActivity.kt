/*
 * Shows a reply thread built from fixed arrays held in the class, not from loaded data. init
 * combines the four arrays by index into Comment objects and gives the list to CommentAdapter on a
 * vertical RecyclerView. onCreate sets the layout before init so that the view lookups find their
 * views.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Comment
import app.adapter.CommentAdapter
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R
import java.util.ArrayList

class CommentReplayActivity : BaseActivity() {

    var replies: ArrayList<Comment>? = null

    /**
     * The arrays are parallel: entry i of each one makes reply i, and the loop runs over
     * userNames' indices, so the other three arrays must be at least as long.
     */
    val userNames = arrayOf("Sam Carter", "Robin Hale")
    val commentTexts = arrayOf(
        "Lorem Ipsum is simply dummy text for all kind of layout",
        "Sam carter Orci varius natoque penatibus etisu magnis dis parturient montes, lorem nascetur ridiculus mus. Proin quis sem at justo"
    )
    val commentTimes = arrayOf("3 Weeks", "3 Weeks")
    val avatars = arrayOf(
        R.drawable.img_user_default,
        R.drawable.img_user_default
    )

    override fun init() {
        replies = ArrayList()
        for (i in userNames.indices) {
            val replay = Comment(userNames[i], commentTexts[i], avatars[i], commentTimes[i])
            replies?.add(replay)
        }

        val layoutManager = LinearLayoutManager(this)
        findViewByIdCached<RecyclerView>(R.id.rvCommentsReplay).setLayoutManager(layoutManager)
        val commentAdapter = CommentAdapter(this, replies!!)
        findViewByIdCached<RecyclerView>(R.id.rvCommentsReplay).setAdapter(commentAdapter)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_comment_replay)
        setToolbarTitle("Reply to Dana")
        init()
    }

    /**
     * This screen has no further views to set up.
     */
    override fun setupViews() {}
    
    // Extension function for efficient View caching
    fun <T : View> CommentReplayActivity.findViewByIdCached(id: Int): T {
        // Each id is looked up once and the stored view is reused afterward; the cast is
        // unchecked, so a wrong type fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) { findViewById<T>(id) } as T
    }
}
