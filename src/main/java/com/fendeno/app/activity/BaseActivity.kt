/*
 * Base screen for the app's activities. It applies the stored language before the context is
 * attached, reads a notification flag from the launching intent, and offers toolbar setups,
 * progress overlays, toasts, an alert, a share sheet and a retry sheet. View lookups go through
 * findCachedViewById, which fills viewCache so that repeated lookups of one id skip findViewById.
 * A new intent replaces the stored one and reruns init, so init must cope with running more than
 * once. Many one-line aliases forward to showToast, toggleRetryDialog or setupToolbar.
 */
package com.fendeno.app.activity


import listeners.ViewSponsorClickListener
import android.app.AlertDialog
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import callbacks.ProgressCallback
import app.listeners.ActivityClickListener
import app.listeners.ActivityDialogDismissListener
import app.listeners.BackClickListener
import app.listeners.DispatchingClickListener
import app.listeners.PostSubmitNudgeClickListener
import app.listeners.SubmitNudgeClickListener
import locale.LocaleHelper
import api.model.Group
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import java.util.LinkedHashMap

abstract class BaseActivity : AppCompatActivity(), ProgressCallback {
    /**
     * Null when the intent has no extras, because onCreate reads it with a safe call, and false
     * when the extras lack the key; only true changes what back does.
     */
    var fromNotification : Boolean? = false

    /**
     * Keyed by view id and filled lazily by findCachedViewById; nothing here clears it, so a
     * cached view stays even if the content view is replaced.
     */
    val viewCache = LinkedHashMap<Int, View>()

    /**
     * Set to true when toggleRetryDialog shows the sheet; the next toggle call only sets it back
     * to false and shows nothing.
     */
    var retryShowing = false

    abstract fun init()

    open fun setupViews() {}

    /** Called by screens that finish their setup after init; nothing by default. */
    open fun onPostInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        fromNotification = extras?.getBoolean("fromNotification")
    }

    /**
     * Final and only calls super, so subclasses cannot override onStart.
     */
    final override fun onStart() {
        super.onStart()
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is stored before init runs so that init reads the new intent rather than the
        // one that first created the screen.
        setIntent(intent)
        init()
    }

    /************************************* Language *************************************/

    final override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences(newBase.packageName, Context.MODE_PRIVATE)
        // Null when the key is absent; a stored value of another type makes the cast throw.
        val lang = prefs.all["pref_language"] as String?

        val language = if (NetworkUtils.isNotEmpty(lang)){
            lang
        } else {
            ""
        }

        // The activity is attached to the context returned by LocaleHelper, so resources resolved
        // later follow the stored language.
        super.attachBaseContext(LocaleHelper.updateLocale(newBase, language!!))
    }

    /**
     * Needs toolbar, txtTitle and imgBack in the layout; if one is missing the cast throws. The
     * title text goes to txtTitle, and the action bar's own title is hidden.
     */
    fun setupToolbar(title: String) {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val txtTitle = findViewById<View>(R.id.txtTitle) as TextView
        txtTitle.text = title

        supportActionBar?.title = title
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)

        (findCachedViewById(R.id.imgBack) as ImageView).setOnClickListener(BackClickListener(this, 1))
    }

    /**
     * A value of 1 shows the overlay, and any other value hides it. A layout without
     * customProgress makes the cast throw, and the exception is printed and swallowed.
     */
    fun showCustomProgress(show: Int) {
        try {
            if (show == 1) {
                (findCachedViewById(R.id.customProgress) as FrameLayout).visibility = View.VISIBLE
                // While this flag is set, the whole window ignores touches, so every show needs a
                // later hide or the screen stays unresponsive.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                (findCachedViewById(R.id.customProgress) as FrameLayout).visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // MARK: - SHARE DIALOG
    fun showShareDialog(
        name: String,
        id: String,
        title: String,
        url: String,
        emailText: String,
        smsText: String,
        fbProfileText: String,
        tag: String,
        group: Group?
    ) {
        val dialogView = layoutInflater.inflate(R.layout.bottom_dialog_submit_post, null)

        val mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(dialogView)
        mBottomSheetDialog.setCancelable(true)

        // The !! calls require the inflated layout to contain each of these ids.
        val txtSubmitTitle = mBottomSheetDialog.findViewById<TextView>(R.id.txtSubmitTitle)!!
        txtSubmitTitle.text = "$name ${getString(R.string.added)}"

        // The reach line shows only when a group is given and its pSettings.active is exactly
        // true; null pSettings hides it. With activePercentage 40 it reads "Potential reach: 40%
        // members".
        if (group != null && group.pSettings?.active == true) {
            val txtMembersCount = mBottomSheetDialog.findViewById<TextView>(R.id.txtMembersCount)!!
            txtMembersCount.visibility = View.VISIBLE
            txtMembersCount.text = "Potential reach: " + group.activePercentage + "% members"
        } else {
            val txtMembersCount = mBottomSheetDialog.findViewById<TextView>(R.id.txtMembersCount)!!
            txtMembersCount.visibility = View.GONE
        }

        // Both listeners get the same arguments: the invite row uses SubmitNudgeClickListener and
        // the share-other row uses PostSubmitNudgeClickListener.
        val sendNudgeClickListener = SubmitNudgeClickListener(
            this, group, title, id, url, emailText, smsText, fbProfileText, tag
        )
        val rlInviteMembers = mBottomSheetDialog.findViewById<RelativeLayout>(R.id.rlInviteMembers)!!
        rlInviteMembers.setOnClickListener(sendNudgeClickListener)

        val postNudgeClickListener = PostSubmitNudgeClickListener(
            this, group, title, id, url, emailText, smsText, fbProfileText, tag
        )
        val rlShareOther = mBottomSheetDialog.findViewById<RelativeLayout>(R.id.rlShareOther)!!
        rlShareOther.setOnClickListener(postNudgeClickListener)

        mBottomSheetDialog.show()
    }

    // MARK: - EMPTY TOOLBAR
    fun setupEmptyToolbar() {
        // Clears any toolbar set as the action bar; the following calls are safe calls because
        // supportActionBar may then be null.
        setSupportActionBar(null)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
        (findCachedViewById(R.id.img_back) as ImageView).setOnClickListener(ActivityClickListener(8, this))
    }

    /**
     * Same setup as setupToolbar, but the header's cross image gets DispatchingClickListener(11)
     * instead of a back listener.
     */
    fun setupToolbarWithCross(title: String) {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val txtTitle = findViewById<View>(R.id.txtTitle) as TextView
        txtTitle.text = title

        supportActionBar?.title = title
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)

        (findCachedViewById(R.id.imgCrossHeader) as ImageView).setOnClickListener(DispatchingClickListener(11, this))
    }

    // MARK: - TOOLBAR SEARCH
    fun setupSearchToolbar(hint: String) {
        // The hint is shown in the search field and also set as the action bar title, which stays
        // hidden.
        val toolbar = findViewById<View>(R.id.toolbarSearch) as Toolbar
        setSupportActionBar(toolbar)

        val txtTitle = findCachedViewById(R.id.searchEditText) as EditText
        txtTitle.hint = hint

        supportActionBar?.title = hint
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)

        (findCachedViewById(R.id.imgBackSearch) as ImageView).setOnClickListener(BackClickListener(this, 0))
    }

    /** The toolbar setup under the name most screens call it by. */
    fun setToolbarTitle(title: String) = setupToolbar(title)
    fun setScreenTitle(title: String) = setupToolbar(title)
    fun setUpToolbar(title: String) = setupToolbar(title)
    fun setToolBar(title: String) = setupToolbar(title)

    /** The retry sheet under the name most screens call it by. */
    fun showRetryDialog() = toggleRetryDialog()

    /** A message to the user, shown as the styled toast. */
    fun showMessage(msg: String?) = showToast(msg)

    /** An error message to the user, shown the same way. */
    fun showError(msg: String?) = showToast(msg)

    /** The no-internet case: the retry sheet. */
    fun showNetworkError() = showRetryDialog()
    /**
     * Each of these goes through toggleRetryDialog, so a call while retryShowing is true only
     * clears the flag. The no-argument showErrorMessage and showError open the retry sheet, while
     * the overloads with a message show a toast.
     */
    fun showNoInternetDialog() = showRetryDialog()
    fun showNoInternetError() = showRetryDialog()
    fun showNoInternet() = showRetryDialog()
    fun showInternetError() = showRetryDialog()
    fun showNoInternetMessage() = showRetryDialog()
    fun showInternetErrorDialog() = showRetryDialog()
    fun showErrorMessage() = showRetryDialog()
    fun showErrorMessage(msg: String?) = showToast(msg)
    fun showToastMessage(msg: String?) = showToast(msg)
    fun showNoInternetView() = showRetryDialog()
    fun showError() = showRetryDialog()

    /** A view of this screen's layout by id, typed by the caller. */
    fun <T : View> findView(id: Int): T = findViewById(id)

    fun showToast(msg: String?) {
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        // The view may be null, and then the safe calls skip the styling and the toast still shows
        // unstyled.
        val toastView = toast.view

        // SRC_IN replaces the background's colour while keeping its shape.
        toastView?.background?.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.color_font_dark
            ), PorterDuff.Mode.SRC_IN
        )

        val text = toastView?.findViewById<View>(android.R.id.message) as TextView?
        text?.setTextColor(ContextCompat.getColor(this, R.color.white))

        toast.show()
    }

    /**
     * Special handling applies only to screens opened from a notification, so that back leads to
     * the parent screen instead of leaving the app.
     */
    override fun onBackPressed() {
        if (fromNotification == true){

            val upIntent = NavUtils.getParentActivityIntent(this)
            val shouldRecreate = (upIntent != null &&
                    NavUtils.shouldUpRecreateTask(this, upIntent))

            // For example, a screen opened from a notification as the only activity in its task
            // has isTaskRoot true, so the parent's stack is started; without a parent intent,
            // normal back runs.
            if (upIntent != null && (shouldRecreate || isTaskRoot)) {
                TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities()
            } else {
                super.onBackPressed()
            }

        } else {
            super.onBackPressed()
        }
    }

    fun showAlertDialog(message: String) {
        val dialogBuilder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        // Not cancelable, so only the OK button, handled by ActivityDialogDismissListener(1),
        // closes it.
        dialogBuilder.setMessage(message).setCancelable(false)
            .setPositiveButton(resources.getString(R.string.ok), ActivityDialogDismissListener(1))
        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * The sheet cannot be cancelled. Its retry text is handled by ViewSponsorClickListener(8),
     * which receives the sheet, and within this class retryShowing is reset only by the next call
     * here.
     */
    fun toggleRetryDialog() {
        if (!retryShowing) {
            retryShowing = true
            val dialogView = layoutInflater.inflate(R.layout.bottom_dialog_retry, null)
            val mBottomSheetDialog = BottomSheetDialog(this)
            mBottomSheetDialog.setContentView(dialogView)
            mBottomSheetDialog.setCancelable(false)
            val txtRetry = mBottomSheetDialog.findViewById<TextView>(R.id.txtRetry)!!
            val retryClick = ViewSponsorClickListener(8, this, mBottomSheetDialog)
            txtRetry.setOnClickListener(retryClick)
            mBottomSheetDialog.show()
        } else {
            retryShowing = false
        }
    }

    /**
     * Unlike the other overlays, this one leaves touches enabled.
     */
    fun showSmallProgress(show: Int) {
        try {
            if (show == 1) {
                (findCachedViewById(R.id.progressSmall) as FrameLayout).visibility = View.VISIBLE
            } else {
                (findCachedViewById(R.id.progressSmall) as FrameLayout).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The same overlay switched by a flag; its JVM name keeps it apart from a screen's `isLoading` setter. */
    @JvmName("setLoadingShown")
    fun setLoading(show: Boolean) = setLoading(if (show) 1 else 0)

    /**
     * Implements ProgressCallback and is final. It follows the same show-on-1, block-touches
     * pattern as showCustomProgress, using progressLoading.
     */
    final override fun setLoading(show: Int) {
        try {
            if (show == 1) {
                (findCachedViewById(R.id.progressLoading) as FrameLayout).visibility = View.VISIBLE
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                (findCachedViewById(R.id.progressLoading) as FrameLayout).visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     *
     * Function to cache/remember views
     *
     */
    open fun findCachedViewById(p: Int): View? {
        // Only found views are cached. An id missing from the layout is looked up again on every
        // call and returns null, which makes the callers' casts throw.
        if(viewCache[p] == null){
            val view = findViewById<View>(p)
            if (view != null) {
                viewCache[p] = view
            }
        }
        return viewCache[p]
    }

}
