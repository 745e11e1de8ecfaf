/*
 * Hosts the app's main screen. init sets up the toolbar and the bottom navigation, with a
 * notification badge inside its notification item. It also handles notification permission,
 * observes home state and notification results, handles dynamic links and requests app update
 * info. Each resume fetches the current user again and reloads the tab counts into fresh LiveData
 * observed for the activity's lifecycle. Back returns to the home tab before leaving the screen.
 */
package com.fendeno.app.activity


import app.listeners.DismissDialogListener
import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.NotificationCount
import api.model.ProfileResponse
import app.api.GroupApi
import app.callback.ActionDispatcher
import app.callbacks.DeliveryHandler
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import app.fragments.BaseFragment
import app.listeners.CallbackDispatcher
import app.listeners.DialogClickListener
import app.listeners.MainActivityObserver
import app.listeners.MainHiltActivity
import app.listeners.ObserverDispatcher
import app.listeners.ObserverRouter
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.network.ConfigLiveDataCallback
import app.network.VersionResponseCallback
import app.profile.AttendCallback

class MainActivity : MainHiltActivity() {

    private var fragmentManager: FragmentManager? = null
    var navigator: PreferenceStore? = null
    private var homeState: BaseFragment? = null
    var profileMenuItem: MenuItem? = null
    val homeViewModel: HomeViewModel by viewModels()
    /**
     * Starts false and is set true here only when the API 33+ check finds POST_NOTIFICATIONS
     * already granted.
     */
    var notificationPermissionGranted = false

    /**
     * Must be inflated in init before anything reads headerView, otherwise the lateinit throws.
     */
    lateinit var badge: View
    /** The notification badge under the name the count observer reads. */
    val headerView: View get() = badge
    /**
     * Has to be assigned before init runs, since init reads it for the link failure handler and
     * the update call.
     */
    lateinit var client: GroupApi

    override fun init() {
        setSupportActionBar(findViewById(R.id.toolbar_home))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
        navigator = PreferenceStore(this)

        fragmentManager = supportFragmentManager

        findViewById<BottomNavigationView>(R.id.bottomNavigation).inflateMenu(R.menu.bottom_menu)
        findViewById<BottomNavigationView>(R.id.bottomNavigation).itemIconTintList = null
        profileMenuItem =
            findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(R.id.profile)

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val notificationItemView =
            bottomNavigationView?.findViewById<BottomNavigationItemView>(R.id.notification)
        // Inflated with attachToRoot false so it is added only to the notification item view, not
        // to the navigation view itself.
        badge =
            LayoutInflater.from(this).inflate(R.layout.bottom_notification_badge, bottomNavigationView, false)
        notificationItemView?.addView(badge)
        // The listener is set before selectedItemId so that selecting home right after goes
        // through it.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener(
            ActionDispatcher(
                12,
                this
            )
        )
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.home
        // On API 33 and up notifications need the runtime POST_NOTIFICATIONS permission, so it is
        // checked and requested if missing. Older versions have no such permission, so the system
        // notification setting is checked instead and a dialog is shown when it is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!notificationPermissionGranted) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    notificationPermissionGranted = true
                } else {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                showNotificationSettingsDialog()
            }
        }
        homeViewModel.homeState.observe(this@MainActivity, MainActivityObserver(this@MainActivity, 0))
        val linkClient = client
        // Listeners registered with the activity are removed when it stops; success goes to
        // CallbackDispatcher and failure to DeliveryHandler with the client.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(
            this@MainActivity,
            CallbackDispatcher(19, this@MainActivity)
        ).addOnFailureListener(this@MainActivity, DeliveryHandler(this@MainActivity, linkClient))
        val updateClient = client
        if (NetworkUtils.isNetworkAvailable(this@MainActivity)) {
            // Platform and version are passed as fixed strings; without a network only a toast is
            // shown.
            updateClient.getAppUpdate("ANDROID", "1.0.8")
                .enqueue(AttendCallback(this@MainActivity))
        } else {
            showToast(getString(R.string.internet_error))
        }
        homeViewModel.notificationRepository.result.observe(this@MainActivity, ObserverDispatcher(18, this@MainActivity))

    }

    override fun onBackPressed() {
        // Back from any other tab switches to home; back on home runs the default behaviour.
        if (R.id.home != findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId) {
            findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.home
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        init()
    }

    override fun onRetry() {
        checkForUpdate()
    }

    /**
     * Registered as a property so it exists before the activity starts, which
     * registerForActivityResult requires; the permission result goes to CallbackDispatcher.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            CallbackDispatcher(12, this)
        )

    fun showNotificationSettingsDialog() {
        val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        builder.setMessage(getString(R.string.error_turn_on_notification))
        // Settings goes to DialogClickListener and Exit to DismissDialogListener.
        builder.setPositiveButton("Settings", DialogClickListener(this, 5))
        builder.setNegativeButton("Exit", DismissDialogListener(5))
        builder.create().show()
    }

    /**
     * Runs from onResume and onRetry; each call makes a new LiveData that VersionResponseCallback
     * fills and a MainActivityObserver, tied to this activity's lifecycle, reads.
     */
    private fun checkForUpdate() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val repository = homeViewModel.profileRepository
            val data = MutableLiveData<ApiResponse<ProfileResponse>>()
            repository.client.getCurrentUser("1.0.8")
                .enqueue(VersionResponseCallback(data))
            data.observe(this, MainActivityObserver(this, 1))
        } else {
            getString(R.string.internet_error)
            // Without a network it shows the retry dialog instead of calling the server.
            toggleRetryDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Since onResume follows onCreate, a first launch sends both init's update request and
        // this user request.
        checkForUpdate()
        if(NetworkUtils.isNetworkAvailable(this)){
            val repository = homeViewModel.notificationRepository
            val data = MutableLiveData<ApiResponse<NotificationCount>>()
            // Tab counts are reloaded on every resume into a new LiveData read by ObserverRouter.
            repository.client.getNotificationTabCounts().enqueue(ConfigLiveDataCallback(data))
            data.observe(this, ObserverRouter(12, this))
        } else {
            showToast(getString(R.string.internet_error))
        }
    }

}
