/*
 * Shows the join screen for the group id in the intent and loads that group through HomeViewModel,
 * with GroupJoinObserver handling the result. init also fetches a notification when a non-empty
 * "notificationId" extra is present, handled by JoinGroupObserver. It stores any deep-link extras
 * and passes swipe-to-refresh to ActionDispatcher. Both loads check the network first and show the
 * no-internet state when it is down. A result from a launched screen can switch the view to the
 * request-pending state or finish after a join. Leaving by back press needs a confirmation first.
 */
package com.fendeno.app.activity

import android.content.DialogInterface
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ActionDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import app.listeners.FinalJoinGroupHiltActivity
import app.listeners.GroupJoinObserver
import app.listeners.JoinGroupObserver
import app.media.AppUiHelper
import app.media.NetworkUtils

@AndroidEntryPoint
class FinalJoinGroupActivity : FinalJoinGroupHiltActivity() {

    /** Every view the join observers look up is in this screen's layout, so the lookup is never null. */
    override fun findCachedViewById(p: Int): View = super.findCachedViewById(p)!!

    var groupId: String? = null
    var groupTitle: String? = null
    var pendingTitle: String? = null
    /**
     * Stays false unless the "is_from_deeplink" extra is present, in which case it takes that
     * extra's value.
     */
    var fromDeeplink:Boolean? = false
    var refId:String?=null
    var utmSource:String?=null
    var linkType:String?=null

    private val viewModel: HomeViewModel by viewModels()
    /** The view model under the name the join observers read. */
    val homeViewModel: HomeViewModel get() = viewModel

    /**
     * Registered while the activity is being constructed, because registerForActivityResult has to
     * be called before the activity starts. Only RESULT_OK with a "result" extra of "pending" or
     * "open" changes anything; every other code or value is ignored.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    {
        when(it.resultCode)
        {
            Activity.RESULT_OK->
            {
                val result=it.data
                val data=result?.getStringExtra("result")
                when(data)
                {
                    "pending"->
                    {
                        // Clears every join view first so that the pending card and the
                        // go-to-group link are the only ones left showing.
                        hideJoinViews()
                        showAlreadyRequested()


                    }
                    "open"->
                    {
                        // Shows the join success on the screen's root view, then closes this
                        // screen.
                        JoinSuccessManager.show(
                            this,
                            findViewById(R.id.joinGroupRoot)
                        )
                        finish()
                    }
                    "retry"->
                    {
                    }
                    "close"->
                    {
                    }
                }
            }
            Activity.RESULT_CANCELED->
            {
            }
            Activity.RESULT_FIRST_USER->
            {
            }
        }

    }

    /**
     * Resets the join views and repeats the load using the group id stored by init.
     */
    override fun onRetry() {
        hideJoinViews()
        loadGroupDetails(this.groupId)
    }

    /**
     * A null id is sent as the text "null", because toString on a null String? returns that text.
     */
    fun loadGroupDetails(groupId: String?) {
        when (NetworkUtils.isNetworkConnected(this@FinalJoinGroupActivity)) {
            true -> {
                // Shows the loader before the request; GroupJoinObserver receives whatever the
                // view model reports.
                showLoader(1)
                viewModel.getGroup(groupId.toString(), true)
                    .observe(
                        this@FinalJoinGroupActivity,
                        GroupJoinObserver(this@FinalJoinGroupActivity, 0)
                    )
            }

            false -> {

                val error:String=getString(R.string.internet_error)
                 showNoInternet()

            }
        }

    }
    /**
     * Builds a cancelable bottom sheet from fixed string resources; the "understand" text only
     * dismisses it. The non-null assertions rely on these views being in the inflated layout.
     */
    fun showInfoDialog() {
        val view = layoutInflater.inflate(R.layout.bottom_dialog_information, null)
        val dialog = BottomSheetDialog(this@FinalJoinGroupActivity)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.findViewById<TextView>(R.id.txtTitleInfo)!!.text = this.getString(R.string.title_application)
        dialog.findViewById<TextView>(R.id.txtMessageInfo)!!.text = this.getString(R.string.message_application)
        dialog.findViewById<TextView>(R.id.txtUnderstand)!!.text = this.getString(R.string.understand)
        dialog.findViewById<TextView>(R.id.txtUnderstand)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
    /**
     * The request-pending card and the go-to-group link.
     */
    fun showAlreadyRequested() {
        findViewById<CardView>(R.id.cvJoiningRequest).visibility=View.VISIBLE
        findViewById<TextView>(R.id.txtGoToGroup).visibility=View.VISIBLE
    }

    /** The same reset under the name the join observer calls. */
    fun refreshJoinViews() = hideJoinViews()

    /**
     * Hides all six join-state views; each caller then shows only the ones its state needs.
     */
    fun hideJoinViews()
    {
        findViewById<View>(R.id.shadowView).visibility=View.GONE
        findViewById<FrameLayout>(R.id.flApplyToJoin).visibility=View.GONE
        findViewById<CardView>(R.id.cvJoiningRequest).visibility=View.GONE
        findViewById<View>(R.id.viewLineInformation).visibility=View.GONE
        findViewById<TextView>(R.id.txtGoToGroup).visibility=View.GONE
        findViewById<TextView>(R.id.txtAlreadyRequested).visibility=View.GONE
    }

    override fun init() {
        // Read before the load runs; it is null when the extra is missing, and it is also the id
        // onRetry reuses.
        groupId = intent.getStringExtra("groupId")
        loadGroupDetails(groupId)
        if(intent.hasExtra("notificationId")){
            // This local value shadows the refId field, which is set only from the "ref_id"
            // deep-link extra. A null value still passes the empty check and is sent as "null".
            val refId = intent.getStringExtra("notificationId")
            if(refId != "") {
                when (NetworkUtils.isNetworkConnected(this@FinalJoinGroupActivity)) {
                    true -> {
                        viewModel.fetchNotification(refId.toString()).observe(
                            this@FinalJoinGroupActivity,
                            JoinGroupObserver(this@FinalJoinGroupActivity, 0)
                        )
                    }

                    false -> {

                        val error: String = getString(R.string.internet_error)
                        showNoInternet()

                    }
                }
            }
        }
        // Deep-link extras are copied only when the flag extra exists, so otherwise all four
        // fields keep their defaults.
        if(intent.hasExtra("is_from_deeplink")) {
            fromDeeplink= intent.getBooleanExtra("is_from_deeplink", false)
            refId = intent.getStringExtra("ref_id")
            utmSource = intent.getStringExtra("utm_source")
            linkType = intent.getStringExtra("link_type")
        }
        // Swipe-to-refresh is passed to ActionDispatcher with code 10 and this activity.
        findViewById<SwipeRefreshLayout>(R.id.joinGroupSwipeRefresh)
            .setOnRefreshListener(
                ActionDispatcher(10,
                this
            )
            )


    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. The negative button, labelled
     * yes, runs the normal back behaviour and leaves the screen. The positive button, labelled no,
     * only dismisses the dialog.
     */
    override fun onBackPressed() {
        val alertDialog = AlertDialog.Builder(this@FinalJoinGroupActivity, R.style.CustomDialogTheme)
        alertDialog.setMessage(this.resources.getString(R.string.are_you_go_back))
            .setCancelable(false)
            .setNegativeButton(this@FinalJoinGroupActivity.resources.getString(R.string.yes)) { dialog, id ->
                super.onBackPressed()

            }
            .setPositiveButton(this@FinalJoinGroupActivity.resources.getString(R.string.no)) { dialog, id -> dialog.dismiss() }
        alertDialog.create().show()
    }

    /**
     * The layout and toolbar title have to be in place before init, which looks up views and
     * starts the loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this@FinalJoinGroupActivity)
        setContentView(R.layout.activity_final_join_group)
        setToolbarTitle(this.resources.getString(R.string.toolbar_join_group))
        init()
    }


    companion object {
        const val DEFAULT_VALUE = 0

        /** "Yes" on the leave-without-joining prompt: closes it and leaves the screen. */
        fun onGoBackConfirmed(activity: FinalJoinGroupActivity, dialog: DialogInterface) {
            dialog.dismiss()
            activity.finish()
        }
    }
}
