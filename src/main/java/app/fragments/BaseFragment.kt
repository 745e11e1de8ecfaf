package app.fragments

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.adapter.ActionClickListener5
import callbacks.ProgressCallback
import com.fendeno.app.activity.BaseActivity
import com.fendeno.ljuniversity.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Base of every fragment: loads its data through loadData(), and shows progress, messages and
 * the retry sheet through its host activity.
 */
abstract class BaseFragment : Fragment(), ProgressCallback {

    /** Set while a page request runs, so a second scroll does not start another; retry clears it. */
    var isLoadingLocked = false

    /** Loads (or reloads) the fragment's content; the retry sheet calls it again. */
    open fun loadData() {
        // A subclass must give one of loadData or onRetry real work; if onRetry only calls
        // loadData and neither loads, the two recurse until the stack overflows.
        onRetry()
    }

    /** A step page in a pager answers whether its required fields are filled before moving on. */
    open fun isRetryEnabled(): Boolean = true

    /** A view of this fragment's layout, or null before the view exists or when it has no such id. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Does nothing when detached or when the host is not a ProgressCallback.
     */
    override fun setLoading(show: Int) {
        (activity as? ProgressCallback)?.setLoading(show)
    }

    /** The same overlay switched by a flag; its JVM name keeps it apart from an `isLoading` setter. */
    @JvmName("setLoadingShown")
    fun setLoading(show: Boolean) = setLoading(if (show) 1 else 0)

    /**
     * The message is dropped when the fragment is detached and activity is null.
     */
    fun showToast(msg: String?) {
        val host = activity
        if (host is BaseActivity) {
            host.showToast(msg)
        } else if (host != null) {
            Toast.makeText(host, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /** The hosting screen, for calls made on the activity itself. */
    val appCompatActivity: BaseActivity get() = requireActivity() as BaseActivity

    fun toast(msg: String?) = showToast(msg)

    /** Older names of [showToast] and [showRetryDialog], as the activities have them. */
    fun showMessage(msg: String?) = showToast(msg)
    fun showError(msg: String?) = showToast(msg)
    fun showNetworkError() = showRetryDialog()
    fun showNoInternetDialog() = showRetryDialog()
    fun showNoInternetError() = showRetryDialog()
    fun showNoInternet() = showRetryDialog()

    /** The no-internet sheet; its retry button unlocks loading and calls loadData() again. */
    fun showRetryDialog() {
        // Inflated with a null parent, so the root's XML layout attributes are not applied.
        val dialogView = layoutInflater.inflate(R.layout.bottom_dialog_retry, null)
        val sheet = BottomSheetDialog(requireContext())
        sheet.setContentView(dialogView)
        // Back presses and outside taps do not dismiss the sheet, so the retry button is the only
        // way out.
        sheet.setCancelable(false)
        (sheet.findViewById<TextView>(R.id.txtRetry))?.setOnClickListener(
            ActionClickListener5(ActionClickListener5.RETRY_CLICK, this, sheet)
        )
        sheet.show()
    }
}
