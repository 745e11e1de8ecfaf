/*
 * Shows the industry-domain options for a group's member-directory filter and lets one of them be
 * selected. init disables apply, reads the group id and type from the intent, logs that the filter
 * was viewed and starts loading. Loading needs a network connection: with one it sets the loading
 * state and observes the view model's result through ObserverDispatcher. Without one it shows the
 * retry dialog, and onRetry then loads again. industrySelectionHandler stores the tapped option's
 * id on the adapter and redraws the list.
 */
package com.fendeno.app.activity

import app.adapter.FilterOptionAdapter
import android.os.Bundle
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.MemberDirectoryViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_industry_domain_filter.*
import app.listeners.IndustryDomainFilterHiltActivity
import app.listeners.ObserverDispatcher
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker

class IndustryDomainFilterActivity : IndustryDomainFilterHiltActivity() {

    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so it survives
     * configuration changes.
     */
    private val viewModel: MemberDirectoryViewModel by viewModels()
    var adapter: FilterOptionAdapter? = null
    var groupId: String? = null
    var groupType: String? = null

    // Marks the tapped option as selected and enables "apply" once something is chosen
    val industrySelectionHandler: (Int) -> Unit = { index ->
        val selectedId = adapter?.filterOptions?.get(index)?.getId()
        adapter?.selectedOption = selectedId.toString()
        adapter?.notifyDataSetChanged()
        txtApplyIndustryFilter!!.isEnabled = adapter?.selectedOption != ""
    }

    private fun loadIndustryDomains() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)
            // Observed with this activity as lifecycle owner, so results are delivered only while
            // it is active and stop after it is destroyed.
            viewModel.fetchIndustryDomainFilters(groupId.toString()).observe(
                this,
                ObserverDispatcher(17, this)
            )
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    override fun init() {
        // Apply stays disabled until an option is tapped.
        txtApplyIndustryFilter!!.isEnabled = false
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        val groupSlugHiltActivity = GroupEventTracker(this)
        groupSlugHiltActivity.trackMemberDirectoryFilterViewed(
            this.groupId,
            groupType,
            "industry-domain"
        )
        loadIndustryDomains()
    }

    override fun onRetry() {
        loadIndustryDomains()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_industry_domain_filter)
        setToolbarTitle(resources.getString(R.string.toolbar_industry_domain))
        init()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
