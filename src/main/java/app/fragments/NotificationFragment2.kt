/*
 * Shows two notification pages, "For Me" and "Other", in a ViewPager linked to a TabLayout with
 * custom tab views. A count snapshot from the activity-scoped HomeViewModel's notification
 * repository is read once in onViewCreated. It picks the opening tab and decides whether page 1
 * requests fresh counts. loadPage runs for the opening page and again on each page selection. Its
 * request result, like the repository's result, is observed for the view's lifetime. onResume
 * separately shows a notice when system notifications are off.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import api.model.ApiResponse
import api.model.NotificationCount
import app.adapter.BioPagerAdapter
import app.listeners.ObserverDispatcher
import app.listeners.ObserverRouter
import app.media.NetworkUtils
import app.network.ConfigLiveDataCallback
import com.google.android.material.tabs.TabLayout
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_notification.*

class NotificationFragment2 : HiltFragmentBaseC() {

    val viewModel: HomeViewModel by activityViewModels()
    // Assigned only in onViewCreated, so later results never change it; every read treats null
    // like zero counts and no new notification.
    private var state: NotificationCount? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {

        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onResume() {
        super.onResume()

        //If notification if Off

        txtNotificationOff.isVisible = !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()


        // Rechecked on every resume, so the notice hides once notifications are enabled and the
        // user comes back; the listener is replaced each time.
        txtNotificationOff.setOnClickListener(ProfileActionClickListener(this, 5))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        state = viewModel.notificationRepository.result.value
        tabViewNotification.tabGravity = TabLayout.GRAVITY_FILL
        tabViewNotification.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.app_color
            )
        )
        // The adapter is built on the child fragment manager, so the page fragments belong to
        // this fragment.
        val pagerAdapter = BioPagerAdapter(childFragmentManager)

        val importantNotificationFragment = NotificationFragment().apply {
            arguments = bundleOf("type" to "IMPORTANT")
        }
        val generalNotificationFragment = NotificationFragment().apply {
            arguments = bundleOf("type" to "GENERAL")
        }
        pagerAdapter?.addFragment(importantNotificationFragment, "For Me")
        pagerAdapter?.addFragment(generalNotificationFragment, "Other")

        // The adapter must be in place before currentItem is set, or ViewPager has no page to
        // select.
        viewPagerNotification.adapter = pagerAdapter
        // Set default tab
        viewPagerNotification.currentItem = if ((state?.important ?: 0) > 0) {
            // Agar important > 0 hai, toh #0 (sab se pehla) tab khulega.
            INITIAL_PAGE
        } else {
            // Agar important 0 hai, toh check karein ki general notification aayi hai ya nahi.
            if (state?.isNewNotification == true) {

                // Example: important 0 with isNewNotification true opens "Other"; important 3
                // opens "For Me" whatever the flag; a null snapshot opens "For Me".
                1
            } else {
                INITIAL_PAGE
            }
        }

        // Setting currentItem above does not reach onPageSelected, because that listener is added
        // further down, so the opening page is loaded by hand.
        loadPage((viewPagerNotification.currentItem))






        // Tabs are rebuilt here from the adapter's titles, so custom views can only be attached
        // after this call.
        tabViewNotification.setupWithViewPager(viewPagerNotification)

        //  GET THE CUSTOM VIEW FOR TABS
        val inflater =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.notification_custom_tab, null, false)

        // Both custom views come from one inflated layout; indexes 0 and 1 follow the order the
        // pages were added.
        tabViewNotification.getTabAt(0)?.customView = view?.findViewById<RelativeLayout>(R.id.llImportant)
        tabViewNotification.getTabAt(1)?.customView = view?.findViewById<RelativeLayout>(R.id.llGeneral)

        // Bound to the view lifecycle, so the observer is dropped in onDestroyView and added again
        // if the view is recreated.
        viewModel.notificationRepository.result.observe(viewLifecycleOwner, ObserverDispatcher(
            26,
            this
        ))


        viewPagerNotification.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                loadPage(position)
            }

        })
    }
    // Only page 1 does anything, and it does so on every selection, not just the first; other
    // indexes are ignored.
    fun loadPage(page: Int) {
        when (page) {

            1 -> {
                if(state?.isNewNotification == true) {

                    if (NetworkUtils.isConnected(requireContext())) {
                        // A new LiveData per call means each selection of page 1 adds one more
                        // request and one more observer, all kept until the view is destroyed.
                        val liveData: MutableLiveData<ApiResponse<NotificationCount>> =
                            MutableLiveData()
                        viewModel.notificationRepository.client.getNotificationTabCounts().enqueue(
                            ConfigLiveDataCallback(liveData)
                        )
                        liveData.observe(
                            viewLifecycleOwner,
                            ObserverRouter(25, this))

                    } else {

                        // Offline, the count request is skipped and only a message is shown.
                        showToast(getString(R.string.internet_error))
                    }
                }
            }
        }
    }
    private companion object {
        const val INITIAL_PAGE = 0
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun loadData() {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_notification,menu)
    }
}
