/*
 * Handles clicks on the group feeds screen, choosing behavior by the action code fixed at
 * construction and working directly on the activity's views and fields. Code 0 empties the search
 * field and hides its clear icon; 1 opens a non-cancelable bottom sheet of work-status options; 2
 * stops the ripple, logs a settings-menu event and opens a bottom sheet of settings options; any
 * other code collapses the filter and closes search. Codes 1 and 2 store their new adapter, and
 * code 2 also its dialog, in activity fields, replacing whatever those fields held before.
 */
package app.listeners


import listeners.ViewSponsorClickListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import com.skyfishjy.library.RippleBackground
import api.model.DirectoryOption
import app.adapter.AddPostAdapter
import app.adapter.GroupOptionsAdapter
import app.profile.GroupEventTracker
import org.json.JSONException
import org.json.JSONObject

class GroupFeedsClickListener2(private val activity: GroupFeedsActivity, private val action: Int) : View.OnClickListener{

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.apply{
                    // Hiding the clear icon together with emptying the text keeps the two in step,
                    // so the icon only shows again when the activity shows it.
                    findViewById<ImageView>(R.id.imgCrossSearch).visibility = View.GONE
                    findViewById<EditText>(R.id.searchEditText).text.clear()
                }
            }
            1 -> {
                activity.apply{
                    // The nudge click is logged before the sheet is built, so it is recorded even
                    // if building the sheet fails.
                    logWorkProfileNudge("clicked")
                    // The adapter lists the options in this order: not working, student, maker.
                    val title = arrayListOf(getString(R.string.option_not_working), getString(R.string.option_student),getString(R.string.option_maker))
                    val imageSheet: View = layoutInflater.inflate(R.layout.bottom_list_dialog, null)
                    val workDialog = BottomSheetDialog(this)
                    workDialog.setContentView(imageSheet)

                    // After setContentView the inflated layout sits inside a parent view, and the
                    // bottom sheet behavior belongs to that parent, so it is looked up there and
                    // forced to STATE_EXPANDED to show the whole list without a drag.
                    val parent = imageSheet.parent as View
                    val bottomSheetBehavior = BottomSheetBehavior.from(parent)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // With cancel turned off, back presses and outside taps do not close the
                    // sheet; the only close paths left are the back icon and submit listeners,
                    // which both receive workDialog.
                    workDialog.setCancelable(false)
                    // The !! requires bottom_list_dialog to contain imgBackBottom and rvLists
                    // below; a layout without them throws here.
                    workDialog.findViewById<ImageView>(R.id.imgBackBottom)!!.setOnClickListener(
                        ActionClickListener(13, workDialog)
                    )

                    val rvGroups = workDialog.findViewById<RecyclerView>(R.id.rvLists)
                    val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
                    rvGroups!!.layoutManager = layoutManager
                    // The activity's sortListener is handed to the new adapter, which is also kept
                    // in feedAdapter.
                    feedAdapter = GroupOptionsAdapter(this, title, sortListener)
                    rvGroups!!.adapter = feedAdapter
                    workDialog.findViewById<TextView>(R.id.txtSubmit)!!.setOnClickListener(ViewSponsorClickListener(
                        14, this, workDialog
                    ))
                    workDialog.show()

                }
            }
            2 -> {
                activity.apply{
                    findViewById<RippleBackground>(R.id.ripple).stopRippleAnimation()
                    val event = GroupEventTracker(this@apply)
                    // groupType is null while groupData or its group is not loaded.
                    val groupType = groupData?.group?.groupType
                    val properties = JSONObject()
                    // With Android's org.json, put with a null value removes the key, so a null
                    // groupType leaves group_type out; a JSONException is only printed, and the
                    // event is still logged with whatever was added.
                    try {
                        properties.put("group_id", groupId).put("group_type", groupType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    event.client.logEvent("Group Settings Menu Viewed", properties)
                    // Each option pairs an icon, a label and a key string; the adapter shows them
                    // in this order.
                    val options = arrayListOf(
                        DirectoryOption(R.drawable.ic_new_notification_setting,getString(R.string.notification_settings),"NOTIFICATION"),
                        DirectoryOption(R.drawable.ic_new_privacy,getString(R.string.privacy_other),"PRIVACY"),DirectoryOption(R.drawable.ic_info_black,getString(R.string.group_info),"INFO"))
                    val imageSheet: View = layoutInflater.inflate(R.layout.bottom_dialog_create_post, null)
                    // The dialog is kept in the activity's bottomSheetDialog field, so the
                    // following calls use safe calls on that nullable field.
                    bottomSheetDialog= BottomSheetDialog(this)
                    bottomSheetDialog?.setContentView(imageSheet)
                    val labelText: TextView? = bottomSheetDialog?.findViewById(R.id.txtHeader)
                    // The create-post layout is reused here, so its header is hidden for the
                    // settings list.
                    labelText?.visibility = View.GONE
                    val layoutManager = LinearLayoutManager(this)
                    val rv = bottomSheetDialog?.findViewById<RecyclerView>(R.id.rvAddPost)
                    rv?.layoutManager = layoutManager
                    // The activity's settingsListener is passed to the adapter, which is kept in
                    // settingsAdapter.
                    settingsAdapter = AddPostAdapter(this, options, settingsListener)
                    bottomSheetDialog?.findViewById<RecyclerView>(R.id.rvAddPost)?.adapter = settingsAdapter
                    bottomSheetDialog?.show()
                }
            }
            else ->{
            activity.apply{
                // Any action code other than 0, 1 or 2 lands here.
                filterExpanded = false
                closeSearch()
                }
            }
        }
    }
}
