/*
 * Shows a screen with a horizontal strip of photos taken from a fixed list of drawable resources.
 * onCreate sets the content view and toolbar and then calls init, which wraps each resource ID in
 * a Photo and hands the list to PhotoAdapter.
 */
package com.fendeno.app.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Photo
import app.adapter.PhotoAdapter
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class ExploreProfileDetailsActivity : BaseActivity() {
    /**
     * The order here is the display order, and repeated IDs show as separate items.
     */
    val photoResIds = arrayOf(
        R.drawable.img_about_group,
        R.drawable.img_user_default,
        R.drawable.img_about_group,
        R.drawable.img_user_default,
        R.drawable.img_user_default,
        R.drawable.img_user_default
    )

    lateinit var photos: ArrayList<Photo>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val urlStr= AppUiHelper.linkPattern
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_explore_profile_details)
        setToolbarTitle(resources.getString(R.string.toolbar_text_profile_details))
        init()
    }


    override fun init() {
        // Rebuilt on each init call, one Photo per ID, so six items.
        photos = ArrayList()

        photoResIds.forEach { resId ->
            val photo = Photo(resId)
            photos.add(photo)
        }

        findViewById<RecyclerView>(R.id.rvPhotos).isNestedScrollingEnabled=false
        // Initialize the RecyclerView and its adapter
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvPhotos).layoutManager = layoutManager
        val adapter = PhotoAdapter(this,photos)
        findViewById<RecyclerView>(R.id.rvPhotos).adapter = adapter
    }

    /**
     * Left empty; all view setup happens in init.
     */
    override fun setupViews() {}


}
