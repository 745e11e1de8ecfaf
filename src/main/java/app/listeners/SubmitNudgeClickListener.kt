/*
 * Click listener for the nudge shown after a post is submitted. It first records a share-button
 * event, with channel "wa" and source "post-submit-success-nudge", and then opens sharing through
 * ShareHelper.
 */
package app.listeners


import share.ShareHelper
import android.view.View
import api.model.Group
import com.fendeno.app.activity.BaseActivity
import app.profile.GroupEventTracker
class SubmitNudgeClickListener(@JvmField val activity: BaseActivity, @JvmField val group: Group?, @JvmField val title: String, @JvmField val body : String, @JvmField val url: String, @JvmField val imageUrl : String, @JvmField val category : String, @JvmField val count : String, @JvmField val tag : String) : View.OnClickListener {

    override fun onClick(v: View?) {

        val groupEventTracker = GroupEventTracker(activity)
        groupEventTracker.trackPostShareButtonClicked(group?.id, group?.groupType, title, body, "wa","post-submit-success-nudge")

        // body is used only in the tracking call. The share gets title, url, image, category,
        // count and tag, and is labelled "MoreOption".
        ShareHelper.sharePost(activity, activity, group?.id, title, url, imageUrl, category, count.toString(), tag, "MoreOption")
    }
}
