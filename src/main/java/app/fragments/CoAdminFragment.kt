package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.ProfileResponse
import app.adapter.GroupAdminTeamAdapter
import app.listeners.PopupMenuItemClickListener2
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.paging.EndlessRecyclerOnScrollListener
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import listeners.HighlightRowClickHandler

/**
 * Second tab of the admin team: the group's co-admins (SUBADMIN), page by page. An admin may remove
 * a co-admin and a co-admin may leave the role from a row's menu. Arguments: "type", "id" (the
 * group) and "user_role".
 */
class CoAdminFragment : FragmentBaseK() {

    /** The team screen, told the co-admin count after every load and removal. */
    interface TabSwitchCallback {
        fun onTabChanged(size: Int)
    }

    /**
     * viewModels() returns a Lazy, so the ViewModel is created on the first .value and scoped to
     * this fragment.
     */
    val adminToolsViewModel = viewModels<AdminToolsViewModel>()
    var activityCallback: TabSwitchCallback? = null
    var teamData: GroupAdminTeamAdapter? = null

    /** The group id. */
    var userId: String? = null
    var userRole: String? = null
    var userType: String? = null
    var currentUserId: String? = null

    /** The last page, the page being shown and the co-admin total. */
    var pageIndex = 0
    /**
     * Stays UNSET (0) until the first loadTeam sets it to 1.
     */
    var currentPage = UNSET
    var selectedPosition = 0
    var loadingMore = false
    var endReached = false

    /** A row's menu: remove that co-admin, or leave the role on one's own row. */
    val popupMenuAction: (View, Int) -> Unit = { view, position ->
        val member = teamData?.items?.get(position)
        val popupMenu = PopupMenu(requireContext(), view, Gravity.END)
        popupMenu.menu.add(if (member?.user?.id == currentUserId) R.string.leave_sub_admin_role else R.string.remove_sub_admin)
        popupMenu.setOnMenuItemClickListener(PopupMenuItemClickListener2(this, member?.user?.id.toString(), position, 1))
        popupMenu.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement TabSwitchCallback; counts are then not reported.
        activityCallback = context as? TabSwitchCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_co_admin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userType = arguments?.getString("type")
        userId = arguments?.getString("id")
        userRole = arguments?.getString("user_role")
        currentUserId = (PreferenceStore(requireContext()).getUserData() as ProfileResponse?)?.id
        val layoutManager = LinearLayoutManager(requireContext())
        val list = view.findViewById<RecyclerView>(R.id.rvCoAdmin)
        list.layoutManager = layoutManager
        list.addOnScrollListener(object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun loadMore(page: Int) {
                // Set before the request so isLoading() stops the listener from asking for another
                // page while this one runs.
                loadingMore = true
                loadTeam(page)
            }

            override fun isLastPage() = endReached

            override fun isLoading() = loadingMore
        })
        // The first load is page 1; later pages come from scrolling.
        loadTeam(INITIAL_PAGE)
    }

    fun loadTeam(page: Int) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // Only the first page shows the full-screen overlay; later pages load behind the list.
            if (page == INITIAL_PAGE) setLoading(1)
            // Recorded before the request, so it already names the page whose result is pending.
            currentPage = page
            // Each page adds an observer bound to viewLifecycleOwner, so all of them end with the
            // view.
            adminToolsViewModel.value.fetchTeam(userId.toString(), "SUBADMIN", page)
                .observe(viewLifecycleOwner, HighlightRowClickHandler(page, 11, this))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    override fun onRetry() {
        // Retry restarts from page 1 rather than the page that failed.
        loadTeam(INITIAL_PAGE)
    }

    companion object {
        const val UNSET = 0
        const val INITIAL_PAGE = 1
    }
}
