/*
 * Handles clicks on a member card in the group profile screen, choosing the action from the `mode`
 * given at construction. Mode 0 logs a view and opens FilterPostActivity for the signed-in user's
 * posts in this group. Any other mode logs a view and builds a dialog that cannot be cancelled and
 * shows a membership card. The card combines the group's card image, the profile stored in
 * preferences, committee info or a verify row, a QR code made from the membership number, the ID
 * text and a validity line. Group id and type come from `activity.groupData`, while membership,
 * role and slug come from `data`.
 */
package app.listeners


import analytics.AnalyticsClient
import images.ImageLoader
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import api.model.GroupUserResponse
import api.model.ProfileResponse
import app.profile.GroupEventTracker
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.UserGroupProfileActivity
import app.media.PreferenceStore
import com.fendeno.ljuniversity.app.R
import qrcode.QrCodeGenerator
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * `mode` 0 means the posts action; every other value opens the member card dialog.
 */
class MemberCardClickListener(
    private val activity: UserGroupProfileActivity,
    private val data: GroupUserResponse,
    private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Show the member's posts
                GroupEventTracker(activity).trackAllPostsByMemberViewed(
                    activity.groupData?.group?.id,
                    activity.groupData?.group?.groupType,
                    "you-option",
                    "self",
                    activity.userId
                )
                // If any link in a `?.` chain is null, the extra is still put with a null value
                // rather than left out.
                val mIntent = Intent(activity, FilterPostActivity::class.java).apply {
                    putExtra("groupId", activity.groupData?.group?.id)
                    putExtra("group_type", activity.groupData?.group?.groupType)
                    // Inside `apply`, a plain `data` would resolve to the Intent's own `data`
                    // property, so the listener's field is named through
                    // `this@MemberCardClickListener`.
                    putExtra("user_role", this@MemberCardClickListener.data.loginUserStatus?.role)
                    putExtra("id", activity.userId)
                    putExtra("memberProfile", true)
                    putExtra("group_slug", this@MemberCardClickListener.data.groupUser.group?.slug)
                }
                activity.startActivity(mIntent)
            }
            else -> {
                // View Member ID
                val tracker = GroupEventTracker(activity)
                val groupId = activity.groupData?.group?.id
                val groupType = activity.groupData?.group?.groupType
                val properties = JSONObject()
                try {
                    // Keys added before a JSONException stay in `properties`, and tracking goes
                    // ahead with whatever was added.
                    properties.put("group_id", groupId).put("group_type", groupType).put("location", "you-option")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                (tracker.analyticsClient as AnalyticsClient).track("Member ID Card Viewed", properties)

                val endDate = data.loginUserStatus?.memberShipDetail?.end
                val memberShipId = data.loginUserStatus?.memberShipDetail?.number
                // The generator is built with the membership number, which may be null. The bitmap
                // itself is only requested later, inside a try block.
                val mQrCodeGenerator = QrCodeGenerator(memberShipId)
                val builder = AlertDialog.Builder(activity)
                val layoutInflaterAndroid = LayoutInflater.from(activity)
                val view = layoutInflaterAndroid.inflate(R.layout.custom_dialog_membership_id, null)
                builder.setView(view)
                // Because the dialog cannot be cancelled, back presses and outside taps do not
                // close it. The cross image wired below is the way to close it.
                builder.setCancelable(false)
                val image = data.groupUser.group?.membershipCardImage?.url
                ImageLoader.loadImage(activity, image, view.findViewById<ImageView>(R.id.imgCover))

                val profile = PreferenceStore(activity).getUserData()
                val name = profile?.firstName + " " + profile?.lastName
                val myProfileImage = profile?.profilePicture?.url
                ImageLoader.loadProfileImage(activity, myProfileImage, view.findViewById<ImageView>(R.id.imgMyProfileImage), name)
                view.findViewById<TextView>(R.id.txtUserName).text = name

                val committeeInfo = data.loginUserStatus?.committeeInfo
                // Non-empty committee info replaces the verify row with the info text. Null or
                // empty info shows the verify row and hides the info block.
                if(committeeInfo != null && committeeInfo.length > 0) {
                    view.findViewById<RelativeLayout>(R.id.rlVerifyMember).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.llCommitteeInfo).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txtInfoMessage).text = committeeInfo
                } else {
                    view.findViewById<LinearLayout>(R.id.llCommitteeInfo).visibility = View.GONE
                    view.findViewById<RelativeLayout>(R.id.rlVerifyMember).visibility = View.VISIBLE
                }

                try {
                    // A failure while making the QR code is caught and logged, so the dialog still
                    // opens, just without the code image.
                    val mBitmap = mQrCodeGenerator.getQrBitmap()
                    view.findViewById<ImageView>(R.id.imgQrId).setImageBitmap(mBitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The membership number is read again from `data`, so it is the same value given
                // to the QR generator.
                view.findViewById<TextView>(R.id.txtMemberId).text = activity.getString(R.string.display_id, data.loginUserStatus?.memberShipDetail?.number)
                // A null end date shows the lifetime label. Otherwise a value in the pattern
                // yyyy-MM-dd'T'HH:mm:ss.S'Z' is reformatted as day, short month and two-digit
                // year. If parsing fails, `endDateDisplay` is empty and the line is the validity
                // label followed by a single space.
                view.findViewById<TextView>(R.id.txtValidate).text = if (endDate != null) {
                    val endDateDisplay: String = try {
                        val date: Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").parse(endDate)
                        SimpleDateFormat("dd MMM yy").format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    activity.getString(R.string.validity_till) + " " + endDateDisplay
                } else {
                    activity.getString(R.string.lifetime_validity)
                }
                // The dialog is created only after the view is fully filled, and before the cross
                // listener is set, because that listener needs the created dialog.
                val alertDialog = builder.create()
                val imgCross = view.findViewById<ImageView>(R.id.imgCrossDialog)
                imgCross.setOnClickListener(DismissDialogClickListener(alertDialog, 4))
                // The transparent window background leaves only the inflated layout's own
                // background visible.
                alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                alertDialog.show()
            }
        }

    }

}
