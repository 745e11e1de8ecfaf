/*
 * Shows a paged list of group files in a RecyclerView and routes taps on them. onViewCreated reads
 * the arguments, builds a single GroupDbRequest and asks for page 1. The endless-scroll listener
 * then changes that same request's page and calls loadFiles again. Each loadFiles call observes
 * the ViewModel result with a MultiObserver that receives this fragment and the request. The
 * adapter shares the files list and calls back into onItemClick and onItemMenuClick, whose menus
 * are handled by FileMenuClickListener using groupId, groupType and fileController from here.
 */
package app.fragments

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.core.view.MenuCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupDbRequest
import api.model.UserMedia
import app.adapter.FileMediaAdapter
import app.listeners.MultiObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.GroupDatabaseViewModel
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject

class GroupFilesFragment : FragmentBaseL(), FileMediaAdapter.OnItemActionListener {
    var type: String? = null
    var groupId: String? = null
    var groupType: String? = null
    var sectionType: String? = null
    var location: String? = null
    var folderId: String? = null
    var fileType: String? = null
    /**
     * The scroll listener reads isLoading and isLastPage to decide whether to ask for more.
     * isLoading is set to true before each page after the first is requested.
     */
    var isLoading = false
    var isLastPage = false
    var pageIndex = 0
    /**
     * Pages start at 1, and loadFiles sets the loading state only for that page.
     */
    private val startPage = 1
    lateinit var fileController : AttachmentPicker
    /**
     * The adapter is built on this same list object, so whatever the list holds is what the rows
     * show.
     */
    var files: MutableList<UserMedia> = ArrayList()
    lateinit var adapter: FileMediaAdapter
    private val viewModel: GroupDatabaseViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_files_and_media, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Logs a view event on every resume, including returns from other screens. On first
        // display onViewCreated has already run, so the ids below are set. A null value makes
        // JSONObject.put drop that key instead of storing it.
        val tracker = GroupEventTracker(requireActivity())
        val eventProps = JSONObject()
        try {
            eventProps
                .put("group_id", groupId)
                .put("group_type", groupType)
                .put("section_type", sectionType)
                .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        tracker.client.logEvent("Group DB Files Viewed", eventProps)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get arguments from the parent fragment
        arguments?.let {
            type = it.getString("type")
            groupId = it.getString("groupId")
            folderId = it.getString("folderID")
            fileType = it.getString("fileType")
            groupType = it.getString("group_type")
            sectionType = it.getString("section_type")
            location = it.getString("amplitude_location")
        }
        // Kotlin's toString on a null groupId gives the text "null", so lastQuery is never null.
        viewModel.groupDatabaseRepository.lastQuery = groupId.toString()
        fileController = AttachmentPicker(requireActivity())

        // This one request object is reused for every page, and only its page field changes.
        val rParam = GroupDbRequest(
            page = startPage,
            folderId = folderId,
            fileStatus = fileType
        )

        val lLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvFileMedia).layoutManager = lLayoutManager
        adapter = FileMediaAdapter(requireContext(), files,this)
        requireView().findViewById<RecyclerView>(R.id.rvFileMedia).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvFileMedia).addOnScrollListener(
            object : EndlessRecyclerOnScrollListener(lLayoutManager) {
                // The guard, together with the flag set before loadFiles, keeps a fast scroll from
                // sending overlapping requests. For example, reaching the end again while page 2
                // is in flight does nothing until isLoading is false again.
                override fun loadMore(currentPage: Int) {
                    if (!isLoading) {
                        isLoading = true
                        rParam.page = currentPage
                        loadFiles(rParam)
                    }
                }

                override fun isLastPage(): Boolean {
                    return this@GroupFilesFragment.isLastPage
                }

                override fun isLoading(): Boolean {
                    return this@GroupFilesFragment.isLoading
                }
            },
        )
        loadFiles(rParam)
    }

    private fun loadFiles(param: GroupDbRequest) {
        // Without a network no request is made, and a retry dialog is shown instead. Each request
        // adds an observer bound to viewLifecycleOwner, so it stops receiving results once the
        // view is destroyed.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // Only the first page sets the loading state here, and later pages are requested
            // without it.
            if (param.page == 1) {
                setLoading(1)
            }

            // Use ViewModel's response LiveData directly
            viewModel.getResponseForType(
                type = type,
                param = param
            ).observe(viewLifecycleOwner, MultiObserver(2,this,param))

        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }


    /**
     * Left empty because this fragment loads through loadFiles.
     */
    override fun loadData() {
    }

    override fun onItemClick(fileMedia: UserMedia) {
        // Taps open the file according to its mediaType, and any other value is ignored.
        when (fileMedia.mediaType){
            "DOCUMENT" -> {
                fileController.showDownloadDialog(
                    requireActivity(),
                    fileMedia,
                    requireView().findViewById<RelativeLayout>(R.id.rlMainFiles),
                    groupId,
                    groupType
                )
            }
            "VIDEO" -> {
                AppUiHelper.openVideoPlayer(requireContext(),fileMedia, groupId, groupType)
            }
            "IMAGE" -> {
                AppUiHelper.openFullImage(
                    requireContext(),
                    fileMedia,
                    "feed_image",
                    groupId,
                    groupType
                )
            }
        }
    }

    override fun onItemMenuClick(view: View, fileMedia: UserMedia) {
        // A new popup is built on each click, styled through the PopupMenu theme wrapper and
        // anchored at the end of the tapped row view.
        val wrapper = ContextThemeWrapper(requireContext(), R.style.PopupMenu)
        // Initializing the popup menu and giving the reference as current context
        val popupMenu = PopupMenu(wrapper, view, Gravity.END)

        // Inflating popup menu from popup_menu_group_db.xml file
        popupMenu.menuInflater.inflate(R.menu.popup_menu_group_db, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        // The view item is hidden only for DOCUMENT files, which are opened through download
        // instead.
        if (fileMedia.mediaType != "DOCUMENT") {
            popupMenu.menu.findItem(R.id.viewFile).isVisible = true
        } else {
            popupMenu.menu.findItem(R.id.viewFile).isVisible = false
        }

        // The listener is attached right after show, before the user can pick an item. It gets
        // this fragment so it can reuse its ids and fileController.
        popupMenu.show()

        // Setting a click listener for the popup menu items
        popupMenu.setOnMenuItemClickListener(FileMenuClickListener(fileMedia,this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
