/*
 * Shows a form of questions for joining a group. init reads the Group from the launching intent
 * and logs a "Group Joining Form Viewed" analytics event with its id and type. It then lists the
 * group's questions through JoiningQuestionAdapter and hands the submit tap to
 * ActivityClickListener. The read-only properties expose the adapter, group, view model and the
 * user's contact details from homeState to that submit path. Any options menu item opens a bottom
 * sheet with an info message.
 */
package com.fendeno.app.activity

import app.adapter.JoiningQuestionAdapter
import analytics.AnalyticsClient
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.ActivityClickListener
import app.listeners.JoiningFormHiltActivity
import app.media.AppUiHelper
import api.model.Group
import org.json.JSONException
import org.json.JSONObject
import app.profile.GroupEventTracker

class JoiningFormActivity : JoiningFormHiltActivity() {

    val viewModel: HomeViewModel by viewModels()
    var questionAdapter: JoiningQuestionAdapter? = null
    var groupData: Group? = null

    /** The questions, group and view model under the names the submit click reads. */
    val joiningForm: JoiningQuestionAdapter? get() = questionAdapter
    val group: Group? get() = groupData
    /**
     * Each read wraps the view model in an already-initialized Lazy; reading viewModel here
     * resolves it first.
     */
    val homeViewModelLazy: Lazy<HomeViewModel> get() = lazyOf(viewModel)

    /** The signed-in user's name, email and number, sent with the answers. */
    val userName: String get() = listOfNotNull(viewModel.homeState.value?.firstName, viewModel.homeState.value?.lastName).joinToString(" ")
    val userEmail: String? get() = viewModel.homeState.value?.email
    val userMobile: String? get() = viewModel.homeState.value?.phoneNumber
    private var refId: String? = null
    private var utmSource: String? = null
    private var linkType: String? = null

    override fun onRetry() {}

    override fun init() {
        // The safe cast leaves groupData null when the "MyClass" extra is absent or not a Group;
        // later steps cope with that through ?. and ?:.
        groupData = intent.getSerializableExtra("MyClass") as? Group

        // The deep-link fields are read only when the intent carries the "is_from_deeplink" key,
        // whatever its value.
        if(intent.hasExtra("is_from_deeplink")){
            intent.getBooleanExtra("is_from_deeplink", false)
            refId = intent.getStringExtra("ref_id")
            utmSource = intent.getStringExtra("utm_source")
            linkType = intent.getStringExtra("link_type")
        }

        val eventTracker = GroupEventTracker(this)
        val groupId = groupData?.id
        val groupType = groupData?.groupType
        val properties = JSONObject()
        try {
            // org.json removes a key when put is given null, so with no group both keys are left
            // out of the event.
            properties.put("group_id", groupId).put("group_type", groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        (eventTracker.analytics as AnalyticsClient).track("Group Joining Form Viewed", properties)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvJoiningFormQuestion).layoutManager = layoutManager
        questionAdapter = JoiningQuestionAdapter(
            this,
            groupData?.groupQA ?: ArrayList()
        )
        findViewById<RecyclerView>(R.id.rvJoiningFormQuestion).adapter =
            questionAdapter
        findViewById<TextView>(R.id.txtSubmitAnswers).setOnClickListener(
            ActivityClickListener(
                24,
                this
            )
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_joining_form)
        setupToolbar(resources.getString(R.string.toolbar_joining_form))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val view = layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // Both !! calls need the bottom sheet layout to contain these views.
        dialog.findViewById<TextView>(R.id.txtInfoTitle)!!.visibility = View.GONE
        dialog.findViewById<TextView>(R.id.txtInfoMessage)!!.text =
            resources.getString(R.string.first_message)
        dialog.show()
        // Every item shows the sheet, whatever its id, before the default handling runs.
        return super.onOptionsItemSelected(item)
    }

}
