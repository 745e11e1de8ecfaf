/*
 * Restyles the group feed toolbar as the app bar collapses or expands. Each offset callback
 * compares the scroll position with a quarter of the bar's total scroll range. Past that point it
 * shows a white toolbar with blue icons, the group name and the member text. Otherwise it shows a
 * transparent toolbar with the other icon set and empty titles. The isVisible flag makes the
 * expanded styling run once per switch, while the collapsed styling is reapplied on every
 * callback.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.fendeno.app.activity.GroupFeedsActivity
import api.model.GroupInfo
import com.fendeno.ljuniversity.app.R

class GroupFeedsOffsetListener(var activity:GroupFeedsActivity,var groupDetails:GroupInfo?,var memberText:String):AppBarLayout.OnOffsetChangedListener {
    /**
     * Cached on the first callback so the range is read once; -1 marks it as not yet read.
     */
    var  scrollRange = -1
    var  isVisible = true
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.totalScrollRange
        }
        // verticalOffset is 0 when fully expanded and drops to minus the scroll range when
        // collapsed. With a range of 400, an offset of -100 gives total 0 and the collapsed
        // styling, while -99 gives 1 and the expanded styling.
        val total=verticalOffset+(scrollRange/4)
        if (total< 1) {
            // Collapsed
            activity.findViewById<Toolbar>(R.id.toolbarGroupFeeds).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.white
                )
            )
            activity.findViewById<View>(R.id.layoutMain).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.white
                )
            )
            activity.findViewById<ImageView>(R.id.imgBackGroupDetails).setImageResource(R.drawable.ic_back_bg_blue)
            activity.findViewById<ImageView>(R.id.imgToolbarSearch).setImageResource(R.drawable.ic_search_post_bg_blue)
            activity.findViewById<ImageView>(R.id.imgToolbarShare).setImageResource(R.drawable.ic_share_bg_blue)
            activity.findViewById<ImageView>(R.id.imgToolbarGroupMenu).setImageResource(R.drawable.ic_info_bg_new_blue)
            activity.findViewById<TextView>(R.id.txtToolbarNameGroup).setText(groupDetails?.group?.name)
            activity.findViewById<TextView>(R.id.txtToolbarMemberGroup).setText(memberText)
            // A new click listener for the group header is created and set on every collapsed
            // callback.
            activity.findViewById<RelativeLayout>(R.id.rlGroupContain).setOnClickListener(
                GroupFeedClickListener2(activity,2)
            )
            isVisible = true
        } else {
            // Expanded
            if (isVisible) {
                activity.findViewById<ImageView>(R.id.imgBackGroupDetails).setImageResource(R.drawable.img_back_bg_new)
                activity.findViewById<ImageView>(R.id.imgToolbarSearch).setImageResource(R.drawable.ic_search_post_bg_new)
                activity.findViewById<ImageView>(R.id.imgToolbarShare).setImageResource(R.drawable.ic_share_bg_new_black)
                activity.findViewById<ImageView>(R.id.imgToolbarGroupMenu).setImageResource(R.drawable.ic_info_bg_new)
                // A color of 0 is fully transparent, so the content behind the bar shows through.
                activity.findViewById<Toolbar>(R.id.toolbarGroupFeeds).setBackgroundColor(0)
                activity.findViewById<View>(R.id.layoutMain).setBackgroundColor(0)
                activity.findViewById<TextView>(R.id.txtToolbarNameGroup).text = ""
                activity.findViewById<TextView>(R.id.txtToolbarMemberGroup).text = ""
                isVisible = false
            }
        }
    }
}
