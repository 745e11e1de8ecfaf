/*
 * Reacts to two events on the comment screen. When the emoji popup closes, it puts the smiley
 * image back on the toggle icon. When a launched activity returns, it adds the returned name and
 * phone number to the comment box. Both callbacks only touch views of the CommentActivity passed
 * in.
 */
package app.listeners

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener
import com.fendeno.app.activity.CommentActivity
import com.fendeno.ljuniversity.app.R

/**
 * Appends a picked contact to the comment text and restores the smiley icon
 * when the emoji popup is dismissed.
 */
class CommentResultCallback(
    private val activity: CommentActivity
) : ActivityResultCallback<ActivityResult>,
    OnEmojiPopupDismissListener {
    override fun onEmojiPopupDismiss() {
        activity.findViewById<ImageView>(R.id.imgSmiley)
            .setImageResource(R.drawable.img_smiley)
    }

    override fun onActivityResult(result: ActivityResult) {
        // Only an OK result that carries an Intent is used; a cancelled or empty result leaves the
        // comment box unchanged.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            val intent = result.getData()
            val mobile = intent?.getStringExtra("mobile_number")
            val name = intent?.getStringExtra("name")

            val builder = StringBuilder()
            // If the box is empty or blank, the new text starts with "Name: ". Otherwise the
            // existing text is kept, followed by a blank line and then "Name: ".
            val text =
                if (activity.findViewById<EditText>(R.id.edtTypeComment).getText() == null ||
                    activity.findViewById<EditText>(R.id.edtTypeComment).getText().isBlank()
                )
                    builder.append("Name: ").toString()
                else builder.append(activity.findViewById<EditText>(R.id.edtTypeComment).getText())
                    .append("\n\nName: ").toString()

            // For existing text "Hi", name "Ann" and mobile "123", the box becomes "Hi\n\nName:
            // Ann\nPhone No: 123". A missing extra is null, and Kotlin string concatenation writes
            // null as the text "null".
            activity.findViewById<EditText>(R.id.edtTypeComment).setText(
                text
                        + name
                        + "\nPhone No: "
                        + mobile
            )
            // Moves the caret to the end of the new text so typing continues after the inserted
            // contact.
            activity.findViewById<EditText>(R.id.edtTypeComment).setSelection(
                activity.findViewById<EditText>(R.id.edtTypeComment).getText().length
            )
        }
    }
}
