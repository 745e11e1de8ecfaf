/*
 * Shows the city-of-living filter screen. onCreate sets the status bar, layout and title, then
 * calls init, which reads the group id and type from the intent, logs a filter-viewed event and
 * loads current-city members. Members load only when the network is available; otherwise a retry
 * dialog appears, and onRetry repeats the load. The adapter reports taps through
 * cityFilterListener, and Apply stays disabled until the selected option is non-empty.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.adapter.FilterOptionAdapter
import app.listeners.ActivityResultObserver
import app.listeners.acOnClick
import app.listeners.CityOfLivingHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.MemberDirectoryViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_city_of_living.*

@AndroidEntryPoint
class CityOfLivingActivity : CityOfLivingHiltActivity(), View.OnClickListener {

    private val viewModel by viewModels<MemberDirectoryViewModel>()
    var groupId: String? = null
    var groupType: String? = null
    var adapter: FilterOptionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_city_of_living)

        setToolbarTitle(
            resources.getString(R.string.toolbar_city_of_living)
        )

        init()
    }

    override fun init() {
        // Disabled first, so Apply does nothing until cityFilterListener records a selection.
        txtApplyCityFilter.isEnabled = false
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        GroupEventTracker(this).trackMemberDirectoryFilterViewed(
            groupId,
            groupType,
            "current-city"
        )
        loadCityMembers()
    }

    private fun loadCityMembers() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)
            // A missing "groupId" extra becomes the text "null" through toString() rather than
            // throwing; the result goes to ActivityResultObserver(7, this).
            viewModel.getCurrentCityMembers(groupId.toString())
                .observe(this, ActivityResultObserver(7, this))

        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }


    // Takes the tapped adapter position, stores that option's id as the adapter's selection and
    // rebinds every row so each row is drawn against the new selection.
    val cityFilterListener = { position: Int ->
        val filterOption = adapter?.filterOptions?.get(position)
        val id = filterOption?.id
        adapter?.selectedOption = id.toString()
        adapter?.notifyDataSetChanged()

        // Enable/disable apply button based on selection
        val applyButton = txtApplyCityFilter
        applyButton.isEnabled = adapter?.selectedOption != ""
    }

    /** Apply: lists the members living in the chosen city. */
    override fun onClick(view: View?) = acOnClick(view)

    // Repeats the same network check and request as init.
    override fun onRetry() {
        loadCityMembers()
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
