/*
 * Handles clicks in AddJobOpeningActivity in a mode chosen by type. Mode 0 collapses the job
 * description section, brings back the add-description prompt and clears its text. Any other type
 * starts document attachment selection.
 */
package app.listeners

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.ljuniversity.app.R

class JobOpeningClickListener(
    val vThis:AddJobOpeningActivity,
    val type:Int
): View.OnClickListener {

    override fun onClick(view: View?) {
        when(type){
            0-> {
                vThis.findViewById<RelativeLayout>(R.id.rlJobDescription).visibility = View.GONE
                vThis.findViewById<TextView>(R.id.txtAddDescription).visibility = View.VISIBLE
                // Clearing the text means the section starts empty when it is opened again.
                vThis.findViewById<AutoCompleteTextView>(R.id.edtJobDescription).text.clear()
            }
            else -> {
                vThis.handleAttachmentSelection("documents")
            }
        }
    }

}
