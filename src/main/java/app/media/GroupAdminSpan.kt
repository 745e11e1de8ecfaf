/*
 * Clickable span that opens the group admin team screen for one feed; its draw override drops the
 * default link color and underline.
 */
package app.media

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class GroupAdminSpan(
    val context: Context,
    val feedId: String,
    val feedTitle: String,
    val feedSubtitle: String,
    val feedKind: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Only a feedKind exactly equal to EVENT selects event-feed; any other value, lowercase
        // included, opens all-feed.
        AppUiHelper.openGroupAdminTeam(
            context,
            "adminFeed",
            feedId,
            feedTitle,
            feedSubtitle,
            if (feedKind == "EVENT") "event-feed" else "all-feed"
        )
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = false
    }
}
