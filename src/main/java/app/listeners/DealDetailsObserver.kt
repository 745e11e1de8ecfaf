/*
 * Reacts to results for a deal details screen, and the mode fixed at construction decides how each
 * emitted value is read. Mode 0 reads the value as an ApiResponse of Deal. On success it stores
 * the deal on the activity, logs a view event unless the repository reports loading, and fills in
 * the group header and role badge. It then shows either the inactive panel or the full deal view.
 * Any other mode reads the value as a generic response, and success there finishes the activity
 * with an isRemove result. Errors in both modes hide progress and show the message, and other
 * statuses are ignored.
 */
package app.listeners


import analytics.AnalyticsClient
import images.ImageLoader
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.profile.GroupEventTracker
import com.fendeno.app.activity.DealDetailsActivity
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView
import api.model.ApiResponse
import api.model.Deal
import api.model.ResultStatus
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

class DealDetailsObserver : Observer<Any?> {

    /**
     * 0 selects deal rendering, and every other value selects the handling for the removal
     * response.
     */
    val mode: Int
    val activity: DealDetailsActivity

    constructor(activity: DealDetailsActivity, mode: Int) {
        this.mode = mode
        this.activity = activity
    }

    override fun onChanged(apiResponse: Any?) {
        when (mode) {
            0 -> {
                // Only the ApiResponse cast is checked at runtime, so the Deal type argument is
                // not checked until the data is used.
                val resource: ApiResponse<Deal> = apiResponse as ApiResponse<Deal>
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        // Progress is hidden before the null check, so a success with null data
                        // only clears progress and changes nothing else.
                        activity.hideProgress(0)
                        resource.data?.let {
                            // This is stored first because the menu visibility further down reads
                            // the role back from activity.dealDetails, not from it.
                            activity.dealDetails = it

                            // The event is logged when loading is false or null, and only an
                            // explicit true skips it.
                            if (activity.dealsViewModel.dealsRepository.loading != true) {
                                val eventTracker: GroupEventTracker?
                                val s = activity.memberId
                                eventTracker = GroupEventTracker(activity)
                                val s2 = it.group?.groupType
                                // JSONObject.put with a null value stores no mapping, so a missing
                                // extra, member id or group type just leaves that key out of the
                                // event.
                                val s3 = activity.intent.getStringExtra("amplitude_location")
                                val jSONObject2 = JSONObject()
                                try {
                                    jSONObject2.put("group_id", s).put("group_type", s2)
                                        .put("Location", s3)
                                } catch (e: JSONException) {
                                    // A JSON failure is only printed, and the event is still
                                    // logged with whatever keys were added before it.
                                    e.printStackTrace()
                                }
                                (eventTracker.analyticsClient as AnalyticsClient).logEvent("Offer Details Viewed", jSONObject2)
                            }


                            ImageLoader.loadImage(
                                activity, it.group?.icon?.url,
                                activity.findCachedViewById(R.id.imgDirectoryGroupPhoto) as CircleImageView
                            )

                            // Only ADMIN and SUBADMIN set an icon, and for any other role the view
                            // keeps its previous image. The name and member count lines after this
                            // run for every deal: 1 gives "1 Member", 5 gives "5 Members", and a
                            // null count gives "null Members".
                            if (it.loginUserRole == "ADMIN") {
                                (activity.findCachedViewById(R.id.imgDirectoryRole) as ImageView)
                                    .setImageResource(R.drawable.icon_admin)
                            } else if (it.loginUserRole == "SUBADMIN") {
                                (activity.findCachedViewById(R.id.imgDirectoryRole) as ImageView)
                                    .setImageResource(R.drawable.img_co_admin)
                            }
                            (activity.findCachedViewById(R.id.txtDirectoryGroupName) as TextView).text =
                                it.group?.name
                            (activity.findCachedViewById(R.id.txtToolbarGroupMember) as TextView).text =
                                "${it.group?.totalMembers} ${if (it.group?.totalMembers == 1) "Member" else "Members"}"


                            // INACTIVE hides the content, the bottom bar and the menu dot, and
                            // shows only the delete panel. Any other status, including null, takes
                            // the full render path.
                            if (it.status == "INACTIVE") {
                                (activity.findCachedViewById(R.id.rlMainContain) as RelativeLayout).visibility = View.GONE
                                (activity.findCachedViewById(R.id.rlBottomButtonView) as RelativeLayout).visibility = View.GONE
                                // When myMenu is null this line does nothing, and the same holds
                                // for the visibility set further down.
                                activity.myMenu?.findItem(R.id.imgMenuDot)?.isVisible = false
                                (activity.findCachedViewById(R.id.rlDealDelete) as RelativeLayout).visibility = View.VISIBLE
                            } else {
                                (activity.findCachedViewById(R.id.rlDealDelete) as RelativeLayout).visibility = View.GONE
                                (activity.findCachedViewById(R.id.rlMainContain) as RelativeLayout).visibility = View.VISIBLE
                                (activity.findCachedViewById(R.id.rlBottomButtonView) as RelativeLayout).visibility = View.VISIBLE

                                ImageLoader.loadImage(
                                    activity, it.logo?.previewThumb,
                                    activity.findCachedViewById(R.id.imgLog) as ImageView
                                )
                                (activity.findCachedViewById(R.id.txtCompanyName) as TextView).text = it.name
                                (activity.findCachedViewById(R.id.txtCategory) as TextView).text = it.category?.name
                                (activity.findCachedViewById(R.id.txtDealTitle) as TextView).text = it.title

                                // The separator is always appended, so a failed parse leaves only
                                // the label and ": " with no date after it.
                                var sExpire = "${activity.getString(R.string.expires)}" + ": "
                                try {
                                    // Parsing needs a fractional seconds part and a trailing
                                    // literal Z. A value without them, or a null expirydate, which
                                    // the template turns into the text "null", throws and is
                                    // caught below.
                                    val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").parse(
                                        "${it.expirydate}"
                                    )
                                    // The output is a two-digit day, a short month name and a
                                    // two-digit year, in the default locale.
                                    sExpire += SimpleDateFormat("dd MMM yy").format(date)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                (activity.findCachedViewById(R.id.txtExpired) as TextView).text = sExpire
                                (activity.findCachedViewById(R.id.txtDealDetails) as TextView).text = it.details
                                (activity.findCachedViewById(R.id.txtAuthorise) as TextView).text = it.authorisedBy
                                // For an active deal the menu dot is shown only to ADMIN or
                                // SUBADMIN, and every other role, including null, hides it.
                                activity.myMenu?.findItem(R.id.imgMenuDot)?.isVisible =
                                    activity.dealDetails?.loginUserRole == "ADMIN" || activity.dealDetails?.loginUserRole == "SUBADMIN"

                                val txtAvailDeal = activity.findCachedViewById(R.id.txtAvailDeal) as TextView
                                // Only an explicit true shows the expired text and the disabled
                                // background, with no listener set. False or null shows the avail
                                // action and binds the listener to this deal.
                                if (it.expired == true) {
                                    txtAvailDeal.text = activity.getString(R.string.deal_expire)
                                    txtAvailDeal.background = ContextCompat.getDrawable(
                                        activity,
                                        R.drawable.bg_button_disable
                                    )
                                } else {
                                    txtAvailDeal.text = activity.getString(R.string.avail_deal)
                                    txtAvailDeal.background = ContextCompat.getDrawable(
                                        activity,
                                        R.drawable.bg_button
                                    )
                                    txtAvailDeal.setOnClickListener(ClickDispatcher2(8, activity, it))
                                }

                            }
                            return

                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.hideProgress(0)
                        activity.showError(resource.message)
                        return
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Only status, data and message are read, so in this mode the payload type does
                // not matter beyond data being non-null.
                val apiResponse: ApiResponse<Any> = apiResponse as ApiResponse<Any>
                when (apiResponse.status) {
                    ResultStatus.SUCCESS -> {
                        activity.hideProgress(0)
                        // A success with null data hides progress but leaves the screen open.
                        apiResponse.data?.let {

                                val intent = Intent()
                                intent.putExtra("isRemove", true)
                                // -1 is Activity.RESULT_OK, and the Intent carries isRemove back
                                // to the activity that started this one for a result.
                                activity.setResult(-1, intent)

                                activity.finish()

                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.hideProgress(0)
                        activity.showError(apiResponse.message)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
