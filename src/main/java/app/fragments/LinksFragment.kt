package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiResponse
import api.model.Banner
import api.model.GroupDbLinkResponse
import api.model.GroupDbRequest
import app.adapter.LinkAdapter
import app.listeners.PostObserver
import app.media.NetworkUtils
import app.network.SettingsCallback
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.GroupDatabaseViewModel
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

class LinksFragment : HiltFragmentBaseB() {
    
    var linkType: String? = null
    var groupId: String? = null
    var groupType: String? = null
    var sectionType: String? = null
    var location: String? = null
    var folderId: String? = null
    var fileType: String? = null
    var isLoading = false
    var isLastPage = false
    var currentPage = 0
    
    var adapter: LinkAdapter? = null
    private val viewModel: GroupDatabaseViewModel by viewModels()
    private val initialPage = 1
    var items: MutableList<Banner> = mutableListOf()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_links, container, false)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    
    override fun onResume() {
        super.onResume()
        val tracker = GroupEventTracker(requireActivity())
        val properties = JSONObject()
        try {
            // put with a null value removes the key, so missing arguments are simply absent from
            // the event.
            properties.put("group_id", groupId).put("group_type", groupType).put("section_type", sectionType).put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        tracker.client.logEvent("Group DB Links Viewed", properties)
    }
    
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        linkType = arguments?.getString("type")
        groupId = arguments?.getString("groupId")
        folderId = arguments?.getString("folderID")
        fileType = arguments?.getString("fileType")
        groupType = arguments?.getString("group_type")
        sectionType = arguments?.getString("section_type")
        location = arguments?.getString("amplitude_location")
        
        // Without a groupId, lastQuery keeps whatever value the repository already held.
        groupId?.let { viewModel.groupDatabaseRepository.lastQuery = it }
        
        // The same query object is shared with the scroll listener, which changes its page in
        // place, so later calls reuse folderId and fileType.
        val query = GroupDbRequest(initialPage, folderId, fileType)
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvLinks).layoutManager = layoutManager
        
        // The adapter holds the items list itself, so pages added to items must be followed by an
        // adapter notify.
        adapter = LinkAdapter(requireContext(), items, groupId)
        requireView().findViewById<RecyclerView>(R.id.rvLinks).adapter = adapter
        
        val scrollListener = LinksScrollListener(layoutManager, this, query)
        requireView().findViewById<RecyclerView>(R.id.rvLinks).addOnScrollListener(scrollListener)
        
        loadLinks(query)
    }
    
    /**
     * Page 1 shows the full loading state; later pages rely on isLoading set by the scroll
     * listener.
     */
    fun loadLinks(query: GroupDbRequest) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            if (query.page == 1) {
                setLoading(1)
            }
            val repository = viewModel.groupDatabaseRepository
            val data = MutableLiveData<ApiResponse<GroupDbLinkResponse>>()
            val api = repository.apiClient
            // Each section type has its own links endpoint
            val call: Call<GroupDbLinkResponse> = when (linkType) {
                "OFFERING_SECTION" -> api.getOfferingLinks(repository.lastQuery, query.sort, query.page, query.limit)
                "FORUM_SECTION" -> api.getForumFeedLinks(repository.lastQuery, query.sort, query.page, query.limit)
                "REQUIREMENT_SECTION" -> api.getRequirementLinks(repository.lastQuery, query.sort, query.page, query.limit)
                "ADMIN_SECTION" -> api.getFolderLinks(
                    repository.lastQuery, query.sort, query.page, query.limit,
                    query.folderId, query.fileStatus
                )
                else -> api.getJobLinks(repository.lastQuery, query.sort, query.page, query.limit)
            }
            call.enqueue(SettingsCallback(data))
            // A new observer is attached for every page on a fresh LiveData, bound to the view
            // lifecycle so it stops when the view is destroyed.
            data.observe(viewLifecycleOwner, PostObserver(1, this, query))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }
    
    override fun loadData() {
    }
    
    /**
     * Requests the next page only when no load is running, and stops once the fragment reports the
     * last page.
     */
    class LinksScrollListener(
        layoutManager: LinearLayoutManager,
        private val fragment: LinksFragment,
        private val query: GroupDbRequest
    ) : EndlessRecyclerOnScrollListener(layoutManager) {
        
        override fun loadMore(page: Int) {
            if (!fragment.isLoading) {
                // Set before loadLinks so a second scroll event during the request does not fetch
                // the same page twice.
                fragment.isLoading = true
                query.page = page
                fragment.loadLinks(query)
            }
        }
        
        override fun isLastPage(): Boolean {
            return fragment.isLastPage
        }
        
        override fun isLoading(): Boolean {
            return fragment.isLoading
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
