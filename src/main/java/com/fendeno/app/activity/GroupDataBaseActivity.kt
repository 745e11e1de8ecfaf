/*
 * Lists a group's document sections with their file counts, sending one request per section before
 * showing any row. init reads the extras, gives the group id to the view model and starts
 * loadSections. Each reply writes its section's slot in a counts array, and a shared countdown
 * builds the rows in SECTIONS order once it reaches zero. A tap on a row opens that section's
 * files, or the folders of the official posts, passing on the section's type and title.
 */
package com.fendeno.app.activity

import app.listeners.ActivityResultObserver
import api.model.ApiResponse
import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupDbRequest
import api.model.ResultStatus
import api.model.TypeCount
import app.adapter.GroupDatabaseAdapter
import app.listeners.ComponentActivityBase
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.GroupDatabaseViewModel
import com.fendeno.ljuniversity.app.R
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The group's documents by section (jobs, offerings, posts, requirements, official posts), each
 * with its number of files. A section opens its files and links; the official posts open their
 * folders first. Extras: "groupId", "group_type".
 */
class GroupDataBaseActivity : ComponentActivityBase() {

    private val viewModel: GroupDatabaseViewModel by viewModels()
    var groupId: String? = null
    var groupType: String? = null
    var groupData: GroupDatabaseAdapter? = null
    /**
     * Filled only when every count is in, in SECTIONS order; it is cleared at each load so that a
     * retry does not add the rows twice.
     */
    private val sections = ArrayList<TypeCount>()

    /** Row positions count the header row, so section i sits at position i + 1. */
    val itemClickHandler: (Int) -> Unit = { position ->
        sections.getOrNull(position - 1)?.let { section ->
            val screen = if (section.type == "ADMIN_SECTION") AdminSectionDetailsActivity::class.java
            else GroupDatabaseDetailsActivity::class.java
            // A tap on the header row at position 0 looks up index -1, and a position past the
            // last section finds nothing either; in both cases nothing opens.
            startActivity(Intent(this, screen).apply {
                putExtra("groupId", groupId)
                putExtra("group_type", groupType)
                putExtra("type", section.type)
                putExtra("name", section.title)
                putExtra("amplitude_location", "group-database")
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_data_base)
        setToolbarTitle(getString(R.string.toolbar_group_database))
        init()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        // toString turns a missing extra into the text "null" rather than null.
        viewModel.setCurrentQuery(groupId.toString())
        findViewById<RecyclerView>(R.id.rvGroupDatabase).layoutManager = LinearLayoutManager(this)
        loadSections()
    }

    /**
     * Counts each section's files: the total of its files list, and for the official posts the
     * files of their folders added up.
     */
    private fun loadSections() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showRetryDialog()
            return
        }
        sections.clear()
        // One slot per index of SECTIONS; a failed reply leaves its slot at 0, so the section
        // still shows, with no files.
        val counts = IntArray(SECTIONS.size)
        // Each observer callback counts down by one, and the rows are built when the count reaches
        // zero; with five sections, the fifth callback builds them.
        var pending = SECTIONS.size
        val done = {
            pending -= 1
            if (pending == 0) {
                // The overlay stays up until the last reply, so a single slow section keeps the
                // whole screen waiting.
                setLoading(0)
                SECTIONS.forEachIndexed { i, type -> sections.add(typeCount(type, sectionTitle(this, type), counts[i])) }
                // ActivityResultObserver kind 14 lists the sections with their counts.
                MutableLiveData(ApiResponse.success(sections.toList()))
                    .observe(this, ActivityResultObserver(14, this))
            }
        }
        setLoading(1)
        SECTIONS.forEachIndexed { i, type ->
            if (type == "ADMIN_SECTION") {
                // The official posts' count is the sum over their folders: folders counting 3, 0
                // and null give 3.
                viewModel.loadGroups(1, "ASC").observe(this) { folders ->
                    if (folders.status == ResultStatus.SUCCESS) counts[i] = folders.data?.data.orEmpty().sumOf { it.count ?: 0 }
                    done()
                }
            } else {
                // Only the total is read, so a page of one item is enough.
                viewModel.getResponseForType(type, GroupDbRequest(1).apply { limit = 1 }).observe(this) { files ->
                    if (files.status == ResultStatus.SUCCESS) counts[i] = files.data?.total ?: 0
                    done()
                }
            }
        }
    }

    /**
     * A retry reruns the whole load, clearing the old rows first.
     */
    override fun onRetry() {
        loadSections()
    }

    companion object {
        /**
         * This order sets both the order of the rows and the index of each count, so changing it
         * moves both together.
         */
        val SECTIONS = listOf("FORUM_SECTION", "JOB_SECTION", "OFFERING_SECTION", "REQUIREMENT_SECTION", "ADMIN_SECTION")

        /**
         * Any other type, FORUM_SECTION and null among them, gets the posts title.
         */
        fun sectionTitle(context: Context, type: String?): String = context.getString(
            when (type) {
                "JOB_SECTION" -> R.string.section_jobs
                "OFFERING_SECTION" -> R.string.section_offerings
                "REQUIREMENT_SECTION" -> R.string.section_requirements
                "ADMIN_SECTION" -> R.string.section_official_posts
                else -> R.string.section_posts
            }
        )

        /** A section row as the server would send it. */
        private fun typeCount(type: String, title: String, count: Int): TypeCount = Gson().fromJson(
            JsonObject().apply {
                addProperty("type", type)
                addProperty("title", title)
                addProperty("count", count)
            }, TypeCount::class.java
        )
    }
}
