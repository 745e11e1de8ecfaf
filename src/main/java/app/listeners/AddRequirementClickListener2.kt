/*
 * Handles clicks on the add-requirement screen, with kind picking the action: 0 collapses the
 * description area back to its prompt, and any other value asks the activity for a documents
 * attachment.
 */
package app.listeners

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.ljuniversity.app.R

class AddRequirementClickListener2(
    private val activity: AddRequirementActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                activity. findViewById<TextView>(R.id.txtAddDetails).visibility = View.VISIBLE
                activity. findViewById<RelativeLayout>(R.id.rlRequirementDescription).visibility =
                    View.GONE
                // Clearing the input means the description area starts empty when it is opened
                // again.
                activity. findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire).text.clear()



            }
            else ->     activity. onAttachmentOptionSelected("documents")

        }
    }
}
