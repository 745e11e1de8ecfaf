/*
 * Shows the user's own profile inside one group. init reads the group from the intent and the user
 * id from the profile JSON stored in shared preferences, then logs a viewed event. The profile is
 * loaded on every onResume through ProfileViewModel's repository, and ActivityResultObserver
 * handles the result with code 21. Identity entries are edited through IdentityDialog and a
 * per-entry popup menu, and the dialog's callbacks reload the profile.
 */
package com.fendeno.app.activity

import app.listeners.ActivityResultObserver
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
import app.listeners.BaseUserGroupProfileActivity
import app.listeners.ActionClickListener3
import app.listeners.ClickActionListener2
import app.listeners.PopupMenuItemListener2
import android.content.Intent
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import app.profile.IdentityDialog
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

class UserGroupProfileActivity : BaseUserGroupProfileActivity(), IdentityDialog.IdentityListener,
    TagGroupAdapter.TagGroupClickListener, View.OnClickListener {


    /**
     * Taken from the stored ProfileResponse in init and passed to fetchItems as the user to load.
     */
    var userId: String? = null
    var groupData: GroupInfo? = null
    /** The same group info under the name the click handlers read. */
    val groupDetails: GroupInfo? get() = groupData


    val viewModel: ProfileViewModel by viewModels()
    private var questions: List<DynamicFormField> = ArrayList()




    /**
     * onResume runs after onCreate as well, so this is where the first load happens, and it
     * repeats whenever the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        this.loadProfile()
    }


    /**
     * Throws IllegalArgumentException when no user_data entry is stored, so the screen cannot open
     * without a saved profile.
     */
    override fun init() {

        this.groupData = intent.getSerializableExtra("MyClass") as? GroupInfo
        this.setToolbarTitle(
            getString(R.string.toolbar_user_profile) + " " + "'" + this.groupData?.group?.name + "'"
        )

        val sharedPref: SharedPreferences = this.getSharedPreferences(
            this.packageName, MODE_PRIVATE
        )
        val gson = GsonBuilder().create()
        val obj: Any? = sharedPref.getAll()["user_data"]
        val obj1: Any? = gson.fromJson(
            obj as String?
                ?: throw IllegalArgumentException("No object with key: user_data was saved"), ProfileResponse::class.java
        )
        this.userId = (obj1 as ProfileResponse?)?.id

        val groupEventTracker = GroupEventTracker(this)
        val groupId = this.groupData?.group?.id

        val groupType = this.groupData?.group?.groupType

        // With org.json, putting a null value removes the key, so a missing group id or type is
        // simply left out of the event.
        val eventProperties = JSONObject()
        try {
            eventProperties.put("group_id", groupId)
                .put("group_type", groupType)
                .put("location", "group-options")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        groupEventTracker.client.logEvent("You Option Viewed", eventProperties)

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

    /**
     * A retry, a success and a submit from the identity dialog all refresh the profile by fetching
     * it again.
     */
    override fun onRetry() {
        this.loadProfile()
    }

    override fun onSuccess() {
        this.loadProfile()
    }

    /** Opens the identity form filled with the entry at position. */
    override fun onEdit(question: DynamicFormField?, position: Int) {
        IdentityDialog(this, groupData?.group, question, this).showIdentityDialog(position)
    }


    /** Removes the entry at position and sends the remaining entries. */
    override fun onDelete(question: DynamicFormField?, position: Int) {
        // The entry is removed from the repository's local list first, and reloadTags then works
        // from that shortened list; the position must be a valid index.
        viewModel.profileRepository.formFields.removeAt(position)
        IdentityDialog(this, groupData?.group, question, this).reloadTags(true)
    }

    /** The member card opens one's own member profile, privacy the group settings, update the personal profile. */
    override fun onClick(view: View?) {
        // Any view id other than the two cards, including a null view, opens MyProfileActivity
        // with the group id, the group type and the tracking location.
        when (view?.id) {
            R.id.cvMemberInfo -> ActionClickListener3(4, this).onClick(view)
            R.id.cvPrivacy -> ClickActionListener2(3, this).onClick(view)
            else -> startActivity(Intent(this, MyProfileActivity::class.java)
                .putExtra("groupId", groupData?.group?.id)
                .putExtra("group_type", groupData?.group?.groupType)
                .putExtra("amplitude_location", "you-option"))
        }
    }


    override fun onSubmit(question: DynamicFormField) = loadProfile()


    /**
     * Both ids are converted to strings for the request. The observer gets code 21 so the shared
     * result handler can tell this load apart.
     */
    private fun loadProfile() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.showProgress(1)
            this.viewModel.profileRepository.fetchItems(
                this.groupData?.group?.id.toString(), this.userId.toString()
            ).observe(this, ActivityResultObserver(21, this))
        } else {
            this.getString(R.string.internet_error)
            this.showNoInternetMessage()
        }
    }


    override fun onShowOptions(view: View?, question: DynamicFormField?, position: Int) {
        lateinit var popup: PopupMenu

        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu);
        popup = PopupMenu(wrapper, view, GravityCompat.END)

        popup.menuInflater.inflate(R.menu.popup_menu_question, popup.menu)
        MenuCompat.setGroupDividerEnabled(popup.menu, true)

        // Delete is hidden when only one entry remains, so this menu can never remove the last
        // entry.
        popup.menu.findItem(R.id.delete).isVisible = this.viewModel.profileRepository.formFields.size != 1

        popup.show()
        // question must not be null here, or the !! throws.
        popup.setOnMenuItemClickListener(PopupMenuItemListener2(this, question!!, position, 1))

    }

    companion object {
        private val DEFAULT_CODE: Int = 0
    }
}
