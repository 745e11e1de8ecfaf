/*
 * Handles clicks on the group feed screen. Kind 0 goes back, kind 1 shares the feed with a
 * "group-toolbar" tag, and other kinds open a "Search In" bottom sheet. The sheet lists post types
 * through a PostTypeAdapter built from the activity's pinnedItems and feedObserver. Both the
 * dialog and the adapter are stored on the activity.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PostTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R

class GroupFeedsClickListener3(val activity: GroupFeedsActivity, val kind : Int)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> goBack(activity)
            1 -> openToolbarAction(activity)
            else -> showSearchInDialog(activity)
        }
    }

    private fun goBack(adId: GroupFeedsActivity) {
        adId.onBackPressed()
    }

    private fun openToolbarAction(adId: GroupFeedsActivity) {
        adId.shareGroupFeed("group-toolbar")
    }

    private fun showSearchInDialog(adId: GroupFeedsActivity) {
        // Inflated with no parent because the view is handed straight to the bottom sheet.
        val adTitle = adId.layoutInflater.inflate(R.layout.bottom_dialog_create_post, null)
        // Each click builds a new dialog and replaces the activity's previous reference.
        adId.bottomSheetDialog = BottomSheetDialog(adId)
        adId.bottomSheetDialog?.setContentView(adTitle)
        val adBody: TextView? = adId.bottomSheetDialog?.findViewById(R.id.txtHeader)
        adBody?.text = "Search In"
        val adTail = LinearLayoutManager(adId)
        val adLink: RecyclerView? = adId.bottomSheetDialog?.findViewById(R.id.rvAddPost)
        adLink?.layoutManager = adTail
        adId.feedDataStore = PostTypeAdapter(adId, adId.pinnedItems, adId.feedObserver)
        // The adapter starts with the label currently shown in txtPostTypes as its selected type.
        val adType: String = adId.findViewById<TextView>(R.id.txtPostTypes).text.toString()
        adId.feedDataStore?.selectedPostType = adType
        val adAuthor: RecyclerView? = adId.bottomSheetDialog?.findViewById(R.id.rvAddPost)
        adAuthor?.adapter = adId.feedDataStore
        adId.bottomSheetDialog?.show()
    }
}
