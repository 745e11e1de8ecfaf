package com.fendeno.app.activity

import app.adapter.GroupTypeAdapter
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_groups_list.*
import api.model.GroupInfo2
import app.media.AppUiHelper

class GroupsListActivity : BaseActivity(), GroupTypeAdapter.GroupTypeListener {

    /**
     * init appends to this list rather than replacing it, so running init a second time would list
     * every group twice.
     */
    private val groups = mutableListOf<GroupInfo2>()
    lateinit var  adapter:GroupTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groups_list)
        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(resources.getString(R.string.toolbar_select_your_group_type))
        init()
    }

    override fun init() {

        // Loads image resources from R.drawable.
        //Used by building GroupInfo2 objects.
        //Order must match "names" and "messages" so each group has the correct icon.
        val images = intArrayOf(
            R.drawable.img_social_group,
            R.drawable.img_business_group,
            R.drawable.img_neighbour_group,
            R.drawable.img_alumni_group,
            R.drawable.img_interest_group,
            R.drawable.img_coworker_group,
            R.drawable.img_other_group

        )

        // Group display names shown in the RecyclerView.
        //Index must correspond to "images" and "messages".
        val names = arrayOf(
            getString(R.string.social_group),
            getString(R.string.business_group),
            getString(R.string.neighbours_group),
            getString(R.string.alumni_group),
            getString(R.string.interest_group),
            getString(R.string.coworkers_group),
            getString(R.string.other)
        )

        //Preview/description shown below each group name.
        //Order must line up with "images" and "names".
        val messages = arrayOf(

            getString(R.string.message_social_group),

            getString(R.string.message_business_group),

            getString(R.string.message_neighbours_group),

            getString(R.string.message_alumni_group),

            getString(R.string.message_interest_group),

            getString(R.string.message_coworkers_group),

            getString(R.string.message_other)

        )

        /*
                Populates the groups list by pairing
                image, title, and message together.
                All three arrays must have the same length and same order
                so each GroupInfo2 object is properly formed.
        */
        for (i in names.indices) {

            groups.add(GroupInfo2(images[i], names[i], messages[i]))

        }

        /*
         RecyclerView Setup
         ==================
         Sets up how the groups list appears:
         - LinearLayoutManager = vertical scrolling list
         - GroupTypeAdapter = connects data to the UI
         - "this" = lets the adapter send click events back to this activity

        */
        val layoutManager= LinearLayoutManager(this)
        rvGroupList.layoutManager=layoutManager
        // Passing this twice gives the adapter both a Context and the GroupTypeListener that
        // receives taps.
        adapter=GroupTypeAdapter(this,groups,this)
        rvGroupList.adapter=adapter
    }
    /*
    Called when the user taps a group item in the RecyclerView.
    The selected group's title and image are packed into an Intent,
    then "setResult" sends them back to the previous screen.
   */
    override fun onGroupSelected(group: GroupInfo2) {
        val resultIntent = Intent().apply {
            putExtra("group_name", group.name)
            putExtra("image", group.image)
        }
        // The result is set before finish() so the screen that started this one for a result
        // receives it.
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
