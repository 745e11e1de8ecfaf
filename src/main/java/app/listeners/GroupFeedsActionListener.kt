/*
 * Acts on a choice from a feed item's bottom-sheet menu, and both paths dismiss that menu first.
 * With type 0 it opens the editor that matches the feed's feedType and passes the item's id, the
 * group id and type edit. Any other type opens a second bottom sheet asking to send a reminder
 * about the same feed, whose buttons are handed to other listeners.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.WritePostActivity
import api.model.Feed
import com.fendeno.ljuniversity.app.R

class GroupFeedsActionListener(var dialog:BottomSheetDialog,var activity:GroupFeedsActivity,
                               var groupFeeds:Feed,var type:Int):View.OnClickListener {
    override fun onClick(view: View?) {
        when(type){
            0->{
                dialog.dismiss()
                var intent:Intent? = null
                // An unlisted feed type leaves intent null, so nothing gets the extras and
                // no editor is opened.
                when(groupFeeds.feedType){
                    "OFFERINGS_POST"->{
                        intent = Intent(activity, AddYourOfferActivity::class.java)
                        // The id comes from the nested object that matches the feed type; if that
                        // object is missing, a null value is passed under id.
                        intent.putExtra("id",groupFeeds.offerings?.id)
                    }
                    "REQUIREMENTS_POST"->{
                        intent = Intent(activity, AddRequirementActivity::class.java)
                        intent.putExtra("id",groupFeeds.requirements?.id)
                    }
                    "JOB_POST" ->{
                        intent = Intent(activity, AddJobOpeningActivity::class.java)
                        intent.putExtra("id",groupFeeds.jobs?.id)
                    }
                    "INTRODUCTION"->{
                        intent = Intent(activity, AddIntroActivity::class.java)
                        // Introductions and forum posts also carry the user's role in the group,
                        // which is null when groupData or userStatusInGroup is null.
                        intent.putExtra("user_role",activity.groupData?.userStatusInGroup?.role)
                        intent.putExtra("id",groupFeeds.post?.id)
                    }
                    "FORUM_POST"->{
                        intent = Intent(activity, WritePostActivity::class.java)
                        intent.putExtra("user_role",activity.groupData?.userStatusInGroup?.role)
                        intent.putExtra("id",groupFeeds.post?.id)
                    }
                    "EVENT"->{
                        intent = Intent(activity, EventMeetingActivity::class.java)
                        intent.putExtra("id",groupFeeds.event?.id)
                    }
                    "ADMIN_POST"->{
                        intent = Intent(activity, CreateAdminPostActivity::class.java)
                        intent.putExtra("id",groupFeeds.postAdmin?.id)
                    }
                }
                // These extras are added after the switch, so every matched feed type gets the
                // same edit marker and group id.
                intent?.putExtra("type","edit")
                intent?.putExtra("groupId",activity.groupId)
                if (intent != null) activity.startActivity(intent)
            }else->{
            dialog.dismiss()
            // The block-user sheet layout is reused, and its image and both texts are replaced so
            // it reads as a reminder prompt.
            val remind_layout:View=activity.layoutInflater.inflate(R.layout.bottom_dialog_block_user, null)
            val  bottomSheetDialog = BottomSheetDialog(activity)
            bottomSheetDialog.setContentView(remind_layout)
            // Each !! throws if the inflated layout lacks that id.
            bottomSheetDialog.findViewById<ImageView>(R.id.img)!!.setImageResource(R.drawable.img_remind_black)
            bottomSheetDialog.findViewById<TextView>(R.id.txtTitle)!!.text= activity.getString(R.string.title_remind_message)
            bottomSheetDialog.findViewById<TextView>(R.id.txtUserAction)!!.text= activity.getString(R.string.send_reminder)
            // Cancel and send are wired to other listeners with codes 18 and 3. Both get this new
            // sheet, and only the send listener also gets the feed and the activity.
            bottomSheetDialog.findViewById<TextView>(R.id.txtUserCancel)!!.setOnClickListener( ActivityClickListener(18,
                bottomSheetDialog))
            bottomSheetDialog.findViewById<TextView>(R.id.txtUserAction)!!.setOnClickListener(ClickActionListener(3,bottomSheetDialog,groupFeeds,activity)    )
            bottomSheetDialog.show()
        }
        }
    }
}
