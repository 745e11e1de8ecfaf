/*
 * Shows a group's folders in a paged, pull-to-refresh list. The user can pick a folder, create,
 * rename or delete folders, and return the pick to the caller. The group id from the intent
 * becomes the view model's current query. reset loads page 1, and the endless-scroll listener
 * loads later pages through loadFolders. Successful pages are merged by updateFolderAdapter into
 * the folders list given to the adapter. Tapping a row records the folder's name and id, and
 * Confirm returns both with RESULT_OK. A back press after a tap asks before leaving, while the
 * close control and leaveScreen leave without asking.
 */
package com.fendeno.app.activity

import android.content.DialogInterface
import app.listeners.GroupNameSaveListener
import app.adapter.FolderAdapter2
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.DialogActionListener
import app.listeners.SelectFolderHiltActivity
import com.fendeno.app.viewmodel.GroupDatabaseViewModel
import com.fendeno.ljuniversity.app.R
import api.model.Folder
import api.model.ResultStatus
import org.json.JSONException
import org.json.JSONObject
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import app.media.AppUiHelper
import app.media.NetworkUtils

class SelectFolderActivity : SelectFolderHiltActivity(), FolderAdapter2.FolderClickListener {

    /**
     * A lazy holder from viewModels(); .value resolves the view model, first done in init after
     * setContentView.
     */
    val groupDatabaseViewModel = viewModels<GroupDatabaseViewModel>()
    /**
     * Passed to the adapter when it is created. updateFolderAdapter changes this list in place and
     * then notifies the adapter.
     */
    var folders: MutableList<Folder> = ArrayList()
    var folderAdapter: FolderAdapter2? = null
    /**
     * Starts as the caller's "selectedFolder" extra and is replaced by the name of each tapped
     * row.
     */
    var selectedFolder: String? = null
    private lateinit var  onScrollListener: EndlessRecyclerOnScrollListener
    var isLoading = false
    var isLastPage = false
    var currentPage = INITIAL_PAGE
    var selectedFolderId: String? = null
    private var confirmButton: TextView? = null
    /**
     * Set to true only in onFolderMenuClick; it decides whether onBackPressed asks before leaving.
     */
    private var hasSelection: Boolean? = false
    private var groupId: String? = null
    private var groupType: String? = null

    /** Leaves without a result and without asking again (the superclass back handling). */
    fun leaveScreen() {
        // super refers to the parent class, so the confirmation dialog in this class's
        // onBackPressed is skipped.
        super.onBackPressed()
    }

    companion object {
        const val INITIAL_PAGE = 0

        /** The "yes" button of the leave dialog: closes it and leaves without a folder. */
        fun onDialogConfirmed(activity: SelectFolderActivity, dialog: DialogInterface) {
            dialog.dismiss()
            activity.leaveScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_select_folder)
        setToolbarTitle(resources.getString(R.string.toolbar_text_select_folder))

        init()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        selectedFolder = intent.getStringExtra("selectedFolder")
        // Scopes the view model's queries to this group before any page is loaded.
        groupDatabaseViewModel.value.setCurrentQuery(groupId.toString())

        val tracker = GroupEventTracker(this@SelectFolderActivity)
        val properties = JSONObject()
        try {
            // With a null extra the key is left out, because JSONObject.put with a null value
            // removes that key.
            properties.put("group_id", groupId).put("group_type", groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        tracker.client.logEvent("Create Post - Change Folder Btn Clicked", properties)


        findViewById<FrameLayout>(R.id.frmIndication).setOnClickListener { onCloseClick() }

        findViewById<RelativeLayout>(R.id.rlAddNewFolder).setOnClickListener {
            // An empty mode with no folder opens the dialog in create mode; -1 is passed because
            // no row is involved.
            showFolderDialog("", null, -1)
        }
        val layoutManager = LinearLayoutManager(this)
        folderAdapter = FolderAdapter2(this, folders, this)
        findViewById<RecyclerView>(R.id.rvFolderList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvFolderList).adapter = folderAdapter
        // Highlights the caller's folder before any data arrives.
        folderAdapter?.setSelectedFolder(selectedFolder.toString())

        findViewById<SwipeRefreshLayout>(R.id.folderSwipeRefresh).setOnRefreshListener {
            // The refresh spinner is stopped only in updateFolderAdapter, so only after a
            // successful load.
            reset()
        }

        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun loadMore(page: Int) {
                isLoading = true
                loadFolders(page)
            }

            override fun isLoading() = isLoading

            override fun isLastPage() = isLastPage
        }
        findViewById<RecyclerView>(R.id.rvFolderList).addOnScrollListener(onScrollListener)

        // Must come after onScrollListener is assigned: reset calls onScrollListener.reset(), and
        // reading the lateinit earlier would throw.
        reset()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val postMenuItem = menu.findItem(R.id.post)
        // The cast requires the post item in the menu to use a TextView as its action view.
        confirmButton = postMenuItem.actionView as TextView

        confirmButton?.text = getString(R.string.confirm)
        confirmButton?.setOnClickListener {
            // Returns the current name even when it has not changed. selectedFolderId stays null
            // unless a row was tapped on this screen.
            val folderName = selectedFolder.toString()

            val resultIntent = Intent()
            resultIntent.putExtra("selectedFolder", folderName)
            resultIntent.putExtra("selectedFolderId", selectedFolderId)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        return true
    }
    override fun onBackPressed() {

        // hasSelection is nullable, so it is compared with true explicitly.
        if (hasSelection == true) {
            val builder = AlertDialog.Builder(
                this@SelectFolderActivity,
                R.style.CustomDialogTheme
            )
            builder.setMessage(resources.getString(R.string.select_folder_message))
            builder.setCancelable(false)
            // The "yes" label sits on the negative button and leaves through the parent back
            // handling; "no" sits on the positive button and only closes the dialog. Because the
            // dialog cannot be cancelled, only these two buttons close it.
            builder.setNegativeButton(
                resources.getString(R.string.yes)
            ) { _, _ -> super.onBackPressed() }
            builder.setPositiveButton(
                resources.getString(R.string.no)
            ) { dialog, id -> dialog.dismiss() }
            val alertDialog = builder.create()
            alertDialog.show()
        } else {
            super.onBackPressed()
        }

    }

    fun refreshData() {
        // Reloads from page 1 exactly as reset does.
        reset()
    }

    /** --
     *  loadFolders(currentPage)
     *  This Function is used to load the folder list
     * */
    fun loadFolders(page: Int) {
        // When offline, it hides progress and sends no request, leaving isLoading as it was.
        if (NetworkUtils.isNetworkAvailable(this@SelectFolderActivity)) {
            if (page == 1) {
                showProgress(1)
            }
            // Each call adds a new observer with this activity as lifecycle owner. hideProgress
            // runs on every emission, whatever its status.
            groupDatabaseViewModel.value.loadGroups(page, "DESC").observe(this) { resource ->
                hideProgress()
                if (resource.status == ResultStatus.SUCCESS) {
                    // A null response or a null list is treated as an empty page.
                    val loaded = resource.data?.data.orEmpty()
                    // The empty state is shown only when page 1 is empty, so an empty later page
                    // keeps the list visible.
                    if (loaded.isNotEmpty()) {
                        findViewById<RecyclerView>(R.id.rvFolderList).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llWholeSearch).visibility = View.GONE
                    } else {
                        if (page == 1) {
                            findViewById<RecyclerView>(R.id.rvFolderList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llWholeSearch).visibility = View.VISIBLE
                        }
                    }
                    // Also runs for an empty page, so the spinner stops and isLoading clears. An
                    // empty page 1 also clears the old rows behind the empty state.
                    updateFolderAdapter(loaded, page)
                } else if (resource.status == ResultStatus.ERROR) {
                    // isLoading is not cleared on an error; only reset or a later success clears
                    // it.
                    showToast(resource.message)
                }
            }
        } else {
            getString(R.string.internet_error)
            hideProgress()
        }
    }

    /** --
     *  updateFolderAdapter(folders, page) when (resource) is success, we moved on to add records in Adapter
     * @param folders
     * @param page
     * */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateFolderAdapter(folders: List<Folder>, page: Int) {
        // Page 1 replaces the list and later pages append. Example: with 10 folders shown, a page
        // 2 of 5 gives 15; a pull-to-refresh that returns 10 on page 1 gives 10 again.
        findViewById<SwipeRefreshLayout>(R.id.folderSwipeRefresh).isRefreshing = false
        isLoading = false
        if (page == 1) {
            this.folders.clear()
        }
        this.folders.addAll(folders)
        folderAdapter?.notifyDataSetChanged()

    }

    /** --
     *  reset()
     *  This Method is used to reset the paging state and load the first page again.
     * */
    fun reset() {
        // The flags and the listener's page count are cleared before the request, so the page-1
        // load starts from a clean paging state.
        isLoading = false
        isLastPage = false
        onScrollListener.reset()
        // currentPage is not changed in this class, so this always loads page 1.
        loadFolders(currentPage.plus(1))
    }

    /** --
     *  showFolderDialog(mode, folder, position)
     *  This Function is used to populate the dialog box where user can Add and Edit folder name.
     * @param mode
     * @param folder
     * @param position
     * */
    @SuppressLint("InflateParams")
    fun showFolderDialog(mode: String, folder: Folder?, position: Int) {
        // The dialog cannot be cancelled, so it closes only through Cancel or whatever the save
        // listener does.
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView: View = inflater.inflate(R.layout.dialog_edit_file_name, null)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()

        val txtContent = dialogView.findViewById<TextView>(R.id.txtContent)
        txtContent.text = getString(R.string.create_your_folder)

        val edtFileName = dialogView.findViewById<EditText>(R.id.edtFileName)
        edtFileName.hint = getString(R.string.hint_folder_name)

        // Only edit mode pre-fills the name. In create mode folder is null, hence the safe call.
        if (mode == "edit") {
            edtFileName.setText(folder?.name)
        }

        val txtCancel = dialogView.findViewById<TextView>(R.id.txtCancel)
        txtCancel.setOnClickListener { alertDialog.dismiss() }

        val txtSave = dialogView.findViewById<TextView>(R.id.txtSave)
        // "edit" renames the folder in place; any other mode creates one and reloads the list.
        txtSave.setOnClickListener(
            GroupNameSaveListener(alertDialog, dialogView, if (mode == "edit") "edit" else "add", this, folder, position)
        )

        alertDialog.show()
    }

    /** --
     *  onFolderMenuClick(folder)
     *  This Function is used to define the selection in adapter
     *  |@param folder This param returns the selected folder info
     * */
    @SuppressLint("NotifyDataSetChanged")
    override fun onFolderMenuClick(folder: Folder) {
        // The choice is only held in memory until Confirm. A full notify redraws every row, so the
        // previous highlight is cleared as well.
        selectedFolderId = folder.id
        folderAdapter?.setSelectedFolder(folder.name.toString())
        selectedFolder = folder.name.toString()
        folderAdapter?.notifyDataSetChanged()
        hasSelection = true
    }

    /** --
     *  onFolderSelected(view, folder, position)
     *  This method is used to display the popup menu, where user can edit or delete the folders
     *  |@param view This param returns the view , where user can click for popup menu
     *  |@param folder This param returns the folder info
     *  |@param position This param returns the folder position
     * */
    override fun onFolderSelected(view: View, folder: Folder, position: Int) {
        // The themed wrapper styles the popup, which is anchored to the tapped row's view at the
        // end side.
        val popupMenu = PopupMenu(
            ContextThemeWrapper(
                this@SelectFolderActivity,
                R.style.PopupMenu
            ), view, Gravity.END
        )
        // Inflate the popup menu layout
        val inflater: MenuInflater = popupMenu.menuInflater
        inflater.inflate(R.menu.popup_menu_question, popupMenu.menu)

        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)

        popupMenu.show()

        // Handle click events on the menu items
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.edit -> {
                    showFolderDialog("edit", folder, position)
                    true
                }
                R.id.delete -> {
                    // Deleting asks first; the folder goes once confirmed.
                    AlertDialog.Builder(this@SelectFolderActivity, R.style.CustomDialogTheme)
                        .setMessage(resources.getString(R.string.are_you_delete_folder))
                        .setPositiveButton(resources.getString(R.string.yes), DialogActionListener(this, folder, position, 0))
                        .setNegativeButton(resources.getString(R.string.no), null)
                        .show()
                    true
                }
                else -> false
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onCloseClick() {
        // Clears the adapter's highlight, then leaves with no result through the parent back
        // handling. The confirmation is skipped even after a row was tapped.
        folderAdapter?.setSelectedFolder("")
        folderAdapter?.notifyDataSetChanged()
        super.onBackPressed()
    }
}
