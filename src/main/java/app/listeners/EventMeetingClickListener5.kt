package app.listeners

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R

/**
 * Click listener for views in
 * [com.fendeno.app.activity.EventMeetingActivity]'s layout.
 *
 * The action is chosen by the [type] value the listener was constructed with:
 * - 0: shows the time picker with the current start time.
 * - 1: clears the cover photo and shows the cover photo picker again.
 * - any other type: selects the "Online" option.
 *
 * @param activity The [com.fendeno.app.activity.EventMeetingActivity] hosting the views.
 * @param type Distinguishes the time field (0), the cover photo cross icon
 * (1), and the "Online" option (any other value).
 */
class EventMeetingClickListener5(private val activity: EventMeetingActivity, private val type: Int) : View.OnClickListener {

    /**
     * Dispatches the click to the time picker, the cover photo clear action,
     * or the "Online" option selection depending on the [type] this listener
     * was constructed with.
     *
     * @param v The clicked view.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The field's current text is passed as the starting time for the picker.
                activity.showTimePicker(v, activity.findViewById<EditText>(R.id.edtStartTime).text.toString())
            }
           1 -> {
                // Both path and URI are cleared so no earlier photo remains selected.
                activity.photoPath = null
                activity.photoUri = null
                activity.findViewById<ImageView>(R.id.imgCrossPhoto).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.llCoverPhoto).visibility = View.VISIBLE
                // Loading the just-nulled URI makes Glide clear the image view rather than keep
                // the old photo.
                Glide.with(activity).load(activity.photoUri)
                    .into(activity.findViewById<ImageView>(R.id.imgEventPhoto))
            } else -> {
                // Other mode options are reset first so only the online icon stays selected.
                activity.resetOptionSelection(true)
                activity.findViewById<ImageView>(R.id.imgOnline).isSelected = true
                // eventMode is the value the activity reads for the chosen mode.
                activity.eventMode = "ONLINE"
            }
        }
    }
}
