/*
 * Lists attendance records in rvAttendance, ten per request, fetched through
 * EventMeetingViewModel.getAttendance with the type and id from the fragment arguments.
 * newInstance stores those arguments. onViewCreated reads them, installs an endless scroll
 * listener and requests page 1, and later pages are requested through loadMore as the list
 * scrolls. Each response goes to a ResponseObserver2 bound to the view lifecycle. The hosting
 * context must implement Listener, or attaching throws.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.LikesAdapter
import app.listeners.ResponseObserver2
import app.media.NetworkUtils
import app.paging.EndlessRecyclerOnScrollListener
import com.fendeno.app.viewmodel.EventMeetingViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_section_attendance.*

class AttendanceFragment : HiltFragmentBaseF() {
    // The scroll listener reports this as isLastPage. It is set once any later page is requested
    // and cleared only by loadData.
    var loadingMore : Boolean = false
    // The scroll listener reports this as isLoading. This class only ever sets it to false.
    var value: Boolean = false
    // Set once the last page has arrived.
    var hasMore = false
    var type: String? = null
    var groupId: String? = null
    private var id: String? = null
    lateinit var adapter: LikesAdapter
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    var listener: Listener? = null
    private val galleryItemViewModel: EventMeetingViewModel by viewModels()

    override fun loadData() {
        loadingMore = false
        value = false
        // onViewCreated must have run first, because onScrollListener is lateinit and is assigned
        // there.
        onScrollListener.reset()
        loadGroups(1)
    }


    private fun loadGroups(paging : Int){
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // Only the first page calls setLoading(1). Later pages load without it.
            if (paging == 1) {
                setLoading(1)
            }
            // A null id or type is sent as the text "null" through toString().
            galleryItemViewModel.getAttendance(paging, 10, id.toString(),type.toString())
                .observe(viewLifecycleOwner, ResponseObserver2(paging, 14, this))
        } else {
            // Without a network nothing is requested, and the retry dialog is shown instead.
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rethrows with a readable message when the host context does not implement Listener.
        listener = try {
            context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FragmentToActivity")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_section_attendance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("type")
        groupId = arguments?.getString("groupId")
        id = arguments?.getString("id")
        // setRequestProperties is skipped when no groupId was passed.
        groupId?.let {
            galleryItemViewModel.setRequestProperties(it)
        }

        val layoutManager = LinearLayoutManager(requireContext())
        rvAttendance.layoutManager = layoutManager
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {

            override fun loadMore(page: Int) {
                loadingMore = true
                loadGroups(page)
            }

            override fun isLoading(): Boolean {
                return value
            }

            override fun isLastPage(): Boolean {
                return loadingMore
            }
        }
        rvAttendance.addOnScrollListener(onScrollListener)

        loadGroups(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    companion object {
        /**
         * These keys must match the ones onViewCreated reads back.
         */
        fun newInstance(type: String?, groupId : String? ,id: String?): AttendanceFragment {
            val myFragment = AttendanceFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("groupId", groupId)
            args.putString("id", id)
            myFragment.arguments = args
            return myFragment
        }
    }


    /** The host's tab titles: the attending count, and the other list's count. */
    interface Listener {
        fun onAttendingUpdated(count: Int)
        fun onCountUpdated(count: Int)
    }
}
