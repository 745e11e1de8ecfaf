package app.listeners

import android.view.View
import api.model.Link
import app.media.AppUiHelper

/** Tap on a post's link preview: opens the first link, the one the preview shows. */
class LinkPreviewClickListener(private val feedItem: View, private val links: List<Link>) : View.OnClickListener {

    /**
     * An empty list gives a null URL, which openUrl ignores without opening anything.
     */
    override fun onClick(v: View) {
        AppUiHelper.openUrl(feedItem.context, links.firstOrNull()?.url)
    }
}
