/*
 * Confirmation handler for removing a highlight card from the group feed; it first changes the
 * feed, then records a removal event. Profile cards reload the feed with one profile chip flag
 * forced on and the other taken from the current user. Other card types are hidden by id. The
 * tracking call is chosen by card type among welcome, profile, introduction and invite-members
 * cards.
 */
package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.GroupFeedsActivity
import api.model.Card
import app.profile.GroupEventTracker
import java.util.HashMap

class GroupFeedRemoveListener(
    private val item: Card,
    private val removeType: String?,
    private val activity: GroupFeedsActivity
) : DialogInterface.OnClickListener {

    override fun onClick(p0: DialogInterface?, p1: Int) {
        // Profile cards are never passed to hidePost. With a removeType other than work or
        // education, nothing in the feed changes.
        if(item.cardType == "PROFILE"){
            val urlParam = HashMap<String, Any>()
            // For work, isWorkChipShow is sent as true and the education flag keeps the user's
            // value, falling back to false when there is no current user. The education branch
            // mirrors this.
            if(removeType == "work")
            {
                urlParam["isWorkChipShow"] = true
                urlParam["isEducationChipShow"] = activity.currentUser?.isEducationChipShow ?: false
                activity.loadFilteredFeeds(urlParam)
            }
            else if(removeType == "education"){
                urlParam["isWorkChipShow"] = activity.currentUser?.isWorkChipShow ?: false
                urlParam["isEducationChipShow"] = true
                activity.loadFilteredFeeds(urlParam)
            }
        }else{
            activity.hidePost(item.id)
        }

        // Card types other than the four checked below are hidden but send no tracking event.
        if (item.cardType=="WELCOME")
        {
            GroupEventTracker(activity).trackHighlightWelcomeCard(
                activity.groupId, activity.groupData?.group?.groupType,"removed")
        }
        else if (item.cardType=="PROFILE")
        {
            // Profile removal is tracked only for the two removeTypes that triggered a reload
            // above.
            if (removeType == "work" || removeType == "education")
            {
                GroupEventTracker(activity).trackHighlightCompleteProfile(
                    activity.groupId, activity.groupData?.group?.groupType,"removed")
            }
        }
        else if (item.cardType == "INTRODUCTION")
        {
            GroupEventTracker(activity).trackHighlightSelfIntro(
                activity.groupId, activity.groupData?.group?.groupType,"removed")

        }
        else if (item.cardType == "INVITE_MEMBERS")
        {
            GroupEventTracker(activity).trackHighlightInvitePeople(
                activity.groupId, activity.groupData?.group?.groupType,"removed")
        }
    }

}
