package com.fendeno.app.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.core.view.MenuCompat
import com.google.gson.GsonBuilder
import api.model.DynamicFormField
import api.model.GroupInfo
import api.model.ProfileResponse
import app.adapter.TagGroupAdapter
import analytics.AnalyticsClient
import app.listeners.BaseUserGroupProfileActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import app.profile.IdentityDialog
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * Shows the signed-in user's profile inside one group and sends a "You Option Viewed" analytics
 * event when opened.
 */
class UserGroupProfileActivity : BaseUserGroupProfileActivity(), IdentityDialog.IdentityListener,
    TagGroupAdapter.TagGroupClickListener {

    private val viewCache = LinkedHashMap<Int, View>()

    private var userId: String? = null
    private var groupData: GroupInfo? = null


    private val viewModel: ProfileViewModel by viewModels()
    private var questions: List<DynamicFormField> = ArrayList()




    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the profile is also fetched whenever the user comes back
        // from another screen.
        this.loadProfile()
    }


    override fun init() {

        // A missing or wrong-typed extra gives null groupData. The toolbar then shows the text
        // "null" between the quotes.
        this.groupData = intent.getSerializableExtra("MyClass") as? GroupInfo
        this.setToolbarTitle(
            getString(R.string.toolbar_user_profile) + " " + "'" + this.groupData?.group?.name + "'"
        )

        val sharedPref: SharedPreferences = this.getSharedPreferences(
            this.packageName, MODE_PRIVATE
        )
        val gson = GsonBuilder().create()
        // The stored user profile is kept as a JSON string under "user_data". If it is missing,
        // the line below throws IllegalArgumentException and the screen fails to open.
        val obj: Any? = sharedPref.getAll()["user_data"]
        val obj1: Any? = gson.b(
            ProfileResponse::class.java, obj as String?
                ?: throw IllegalArgumentException("No object with key: user_data was saved")
        )
        this.userId = (obj1 as ProfileResponse?)?.id

        val groupEventTracker = GroupEventTracker(this)
        val groupId = this.groupData?.group?.id

        val groupType = this.groupData?.group?.groupType

        val eventProperties = JSONObject()
        // A JSONException from building the properties is only printed, and the event is still
        // tracked with whatever was added.
        try {
            eventProperties.put("group_id", groupId)
                .put("group_type", groupType)
                .put("location", "group-options")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        (groupEventTracker.client as AnalyticsClient).track("You Option Viewed", eventProperties)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_user_group_profile)

        this.init()

    }

    override fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun onPostInit() {
        this.loadProfile()
    }

    override fun onSuccess() {
        this.loadProfile()
    }

    override fun onEdit(question: DynamicFormField, position: Int) {

    }


    override fun onDelete(question: DynamicFormField, position: Int) {

    }


    override fun onSubmit(question: DynamicFormField) {

    }


    private fun loadProfile() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.showProgress(1)
            // toString on a null id or userId sends the literal text "null" as the argument.
            this.viewModel.profileRepository.fetchGroupProfile(
                this.groupData?.group?.id.toString(), this.userId.toString()
            ).observe(this) { }
        } else {
            this.getString(R.string.internet_error)
            this.showNoInternetMessage()
        }
    }


    override fun onShowOptions(view: View, question: DynamicFormField, position: Int) {
        lateinit var popup: PopupMenu

        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu);
        popup = PopupMenu(wrapper, view, GravityCompat.END)

        popup.menuInflater.inflate(R.menu.popup_menu_question, popup.menu)
        MenuCompat.setGroupDividerEnabled(popup.menu, true)

        // Delete is hidden when exactly one question is present, so the last question cannot be
        // removed from this menu.
        popup.menu.findItem(R.id.delete).isVisible = this.questions.size != 1

        popup.show()
        popup.setOnMenuItemClickListener { true }

    }

    companion object {
        private val DEFAULT_CODE: Int = 0
    }
}
