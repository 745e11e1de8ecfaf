package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiResponse
import api.model.HomeResponse
import api.model.ProfileResponse
import api.model.ResultStatus
import app.adapter.GroupAdminTeamAdapter
import app.media.NetworkUtils
import app.media.PreferenceStore
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R

/**
 * First tab of the admin team: the group's admins. An admin may demote another admin to member
 * and anyone may leave their own role from a row's menu (AdminRoleMenuListener). Arguments:
 * "type", "id" (the group) and "user_role".
 */
class AdminsFragment : FragmentBaseJ() {

    /** The team screen, told the admin count after every load. */
    interface OnCountChangedListener {
        fun onCountChanged(size: Int)
    }

    /**
     * viewModels() returns a Lazy, so the ViewModel is created on the first .value and scoped to
     * this fragment.
     */
    val adminToolsViewModel = viewModels<AdminToolsViewModel>()
    private var listener: OnCountChangedListener? = null
    var teamData: GroupAdminTeamAdapter? = null

    /** The group id. */
    var memberId: String? = null
    var userRole: String? = null
    var currentUserId: String? = null

    /** A row's menu: remove that admin, or leave the role on one's own row. */
    private val popupMenuAction: (View, Int) -> Unit = { view, position ->
        val adminId = teamData?.items?.get(position)?.user?.id.toString()
        val popupMenu = PopupMenu(requireContext(), view, Gravity.END)
        popupMenu.menu.add(if (adminId == currentUserId) R.string.leave_admin_role else R.string.remove_admin)
        popupMenu.setOnMenuItemClickListener(AdminRoleMenuListener(this, adminId, position))
        popupMenu.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement the interface; counts are then not reported.
        listener = context as? OnCountChangedListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_admins, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // "type" is not read on this tab; only the group id and the role are.
        memberId = arguments?.getString("id")
        userRole = arguments?.getString("user_role")
        // Null when no user is stored; no row then matches, so every menu offers removal rather
        // than leaving.
        currentUserId = (PreferenceStore(requireContext()).getUserData() as ProfileResponse?)?.id
        view.findViewById<RecyclerView>(R.id.rvAdmins).layoutManager = LinearLayoutManager(requireContext())
        loadData()
    }

    /** Loads the admins (a group has few, so one page of 20 holds them). */
    override fun loadData() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            setLoading(1)
            // Only page 1 is requested; this tab has no scroll paging.
            adminToolsViewModel.value.fetchTeam(memberId.toString(), "ADMIN", 1).observe(viewLifecycleOwner) { result ->
                setLoading(0)
                if (result.status == ResultStatus.SUCCESS) showAdmins(result) else showToast(result.message)
            }
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    private fun showAdmins(result: ApiResponse<HomeResponse>) {
        val admins = result.data?.data.orEmpty()
        // A fresh adapter per load, so menu positions always index into the latest list.
        teamData = GroupAdminTeamAdapter(requireContext(), admins, currentUserId, userRole, memberId, popupMenuAction)
        requireView().findViewById<RecyclerView>(R.id.rvAdmins).adapter = teamData
        requireView().findViewById<RelativeLayout>(R.id.rlNoAdminData).visibility =
            if (admins.isEmpty()) View.VISIBLE else View.GONE
        // Prefers the server's total over the rows received, so the reported count can exceed the
        // rows shown.
        listener?.onCountChanged(result.data?.total ?: admins.size)
    }

    /** Tells the team screen the new admin count after a row was removed. */
    fun onAdminsChanged(size: Int) {
        listener?.onCountChanged(size)
    }

    override fun onRetry() {
        loadData()
    }
}
