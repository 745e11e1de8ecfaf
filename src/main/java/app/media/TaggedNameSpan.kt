/*
 * Clickable span that opens a member profile from its text and link; its draw override leaves out
 * the default link color and underline.
 */
package app.media

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.fendeno.app.activity.CommentActivity

class TaggedNameSpan(
    activity: CommentActivity,
    val text: String,
    val link: String
) : ClickableSpan() {
    /**
     * The context can only come from a CommentActivity.
     */
    val context: Context = activity

    override fun onClick(widget: View) {
        AppUiHelper.openMemberProfileLocation(
            context,
            text,
            link
        )
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = false
    }
}
