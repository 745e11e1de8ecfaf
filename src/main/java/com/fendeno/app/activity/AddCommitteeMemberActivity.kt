/*
 * Shows the screen for adding a member to a committee, in one of two layouts chosen by the
 * "searchMember" extra. When that extra is true, the already-member panel appears with the image
 * resource and name from the intent; otherwise the add-new panel appears. The change-position row
 * and the menu's add action each get a click listener built with 1 and this activity.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

class AddCommitteeMemberActivity : BaseActivity() {
    var addButton: TextView? = null

    companion object {
        const val emptyInt = 0
    }
    override fun init() {
        // The image extra is a drawable resource id and defaults to 0 when absent.
        val resImage = intent.getIntExtra("image",emptyInt)
        val name = intent.getStringExtra("name")
        val checkSearchedMember = intent.getBooleanExtra("searchMember",false)
        if(checkSearchedMember){
          findViewById<RelativeLayout>(R.id.rlAlreadyMember).visibility = View.VISIBLE
          findViewById<CircleImageView>(R.id.imgGrpMember).setImageResource(resImage)
          findViewById<TextView>(R.id.txtNameOfMember).text = name
        }
        else{
            findViewById<RelativeLayout>(R.id.rlAddNewView).visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.rlChangePosition).setOnClickListener(DispatchingClickListener(1, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_committee_member)
        setToolbarTitle(resources.getString(R.string.toolbar_add_committee_member))
        // init runs after setContentView because it looks up the two panels and the position row
        // by id.
        init()
    }

    override fun setupViews() {

    }
    /**
     * The add label is the post item's action view and is clickable as soon as the menu is built,
     * with no field check.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val item = menu.findItem(R.id.post)
        addButton = item.actionView as TextView
        addButton?.text = "add"
        addButton?.setOnClickListener(ActivityClickListener(1,this))
        return true
    }
}
