/*
 * Click handler for the ask-question screen that either appends another answer-option field or
 * toggles the attachment panel, depending on the constructor mode. Mode 0 inflates a new field
 * into parentLinearLayout and sets its hint from the resulting child count. Any other mode shows
 * or hides rlAttachFileView and keeps the selected state of imgAttachFile in step with it.
 */
package app.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.fendeno.app.activity.AskQuestionActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_ask_question.*

class AskQuestionClickListener(
    private val activity: AskQuestionActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {

        when(mode){
            0->{
                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val addView = inflater.inflate(R.layout.filed, null)
                activity.parentLinearLayout.addView(addView, activity.parentLinearLayout.childCount)
                // The count is read after the add, so the first added field gets Option 3 and the
                // second gets Option 4. A count above 2 matches neither branch, so such a field
                // keeps the layout's default hint.
                if(activity.parentLinearLayout.childCount == 1){

                    val edtOption = addView.findViewById<EditText>(R.id.edtOptionExpanded)
                    edtOption?.hint = "Option 3"
                }
                else if(activity.parentLinearLayout.childCount == 2){

                    val edtOption = addView.findViewById<EditText>(R.id.edtOptionExpanded)
                    edtOption?.hint = "Option 4"
                    activity.rlAddOption.visibility = View.GONE
                }
            }
            else -> {
                // Opening the panel resets the other attachment views before marking the icon
                // selected. Closing it only clears the selection and hides the panel, without any
                // reset.
                if (activity.rlAttachFileView.visibility == View.GONE) {
                    activity.resetAttachmentViews()
                    activity.imgAttachFile.isSelected = true
                    activity.rlAttachFileView.visibility = View.VISIBLE
                } else {
                    activity.imgAttachFile.isSelected = false
                    activity.rlAttachFileView.visibility = View.GONE
                }
            }
        }

    }
}
