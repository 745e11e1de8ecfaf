/*
 * Shows a fixed list of six sample members built from two parallel arrays in a vertical list, with
 * focus placed on the search field. Tapping a member opens AddCommitteeMemberActivity with that
 * member's image resource, name and a searchMember flag set to true, then finishes this screen.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.fendeno.ljuniversity.app.R
import app.adapter.GroupMemberSearchAdapter
import api.model.SearchGroupMember
import app.media.AppUiHelper

class SearchGroupMemberActivity : BaseActivity(), GroupMemberSearchAdapter.GroupMemberClickListener {

    /**
     * This array is indexed in step with names, so it must be at least as long as names.
     */
    private val images = arrayOf(
        R.drawable.img_user_default,
        R.drawable.img_user_default,
        R.drawable.img_user_default,
        R.drawable.img_user_default,
        R.drawable.img_user_default,
        R.drawable.img_user_default
    )

    private val names = arrayOf(
        "Sam Carter",
        "Lena Ortiz",
        "Maya Fischer",
        "Omar Reyes",
        "Ivy Carter",
        "Noah Carter"
    )

    private var members: ArrayList<SearchGroupMember>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_search_group_member)

        setToolbarTitle(resources.getString(R.string.toolbar_add_committee_member))

        init()
    }

    override fun init() {

        findViewById<EditText>(R.id.edtSearchGroupMember).requestFocus()
        findViewById<AppBarLayout>(R.id.appbar).elevation = 0f

        members = ArrayList()

        // Iterating names.indices pairs each name with the image at the same position.
        for (i in names.indices) {
            val member = SearchGroupMember(images[i], names[i])
            members?.add(member)
        }

        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvGroupMemberList).layoutManager = mLayoutManager

        // members was assigned just above, so the non-null assertion cannot fail here.
        val adapter = GroupMemberSearchAdapter(this, members!!, this)

        findViewById<RecyclerView>(R.id.rvGroupMemberList).adapter = adapter
    }

    override fun onMemberClick(member: SearchGroupMember) {
        val intent = Intent(this, AddCommitteeMemberActivity::class.java)
        intent.putExtra("image", member.imageId)
        intent.putExtra("name", member.name)
        intent.putExtra("searchMember", true)
        startActivity(intent)

        // Finishing here removes this screen from the back stack, so going back from the opened
        // screen skips it.
        finish()
    }

    override fun setupViews() {

    }
}
