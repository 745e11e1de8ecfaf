/*
 * Observes API responses for the filter post screen, with key choosing how the result is read. Key
 * 0 expects a CheckIntro and restyles the add-post button from it. Any other key expects a
 * FeedItem2 and hands it to updateMatchingItems. On both paths an error shows the response message
 * as a toast, while loading and a success with null data do nothing.
 */
package app.listeners

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.ljuniversity.app.R
import api.model.ApiResponse
import api.model.CheckIntro
import api.model.FeedItem2
import api.model.ResultStatus

class FilterPostObserver2(private val activity: FilterPostActivity,private val key: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(key){
            0 -> {
                // The cast throws if the observed value is null or not an ApiResponse.
                val response = t as ApiResponse<*>
                val defaultPosition = FilterPostActivity.defaultPosition
                when(response.status){
                    ResultStatus.SUCCESS->{
                        val result = response.data as CheckIntro?
                        result?.let {
                            // isLoading takes isIntro as it is, so it is true exactly when the
                            // yellow style below is applied.
                            activity.isLoading = it.isIntro

                            // isIntro true gives the yellow background, the regular button icon
                            // and black text. False gives the reject background, the disabled icon
                            // and the light font colour.
                            if(it.isIntro){
                                (activity.findCachedViewById(R.id.rlFilterAddPost) as RelativeLayout).setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_yellow))
                                (activity.findCachedViewById(R.id.txtPostName) as TextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button, 0, 0, 0)
                                (activity.findCachedViewById(R.id.txtPostName) as TextView).setTextColor(ContextCompat.getColor(activity, R.color.black))
                            }else{
                                (activity.findCachedViewById(R.id.rlFilterAddPost) as RelativeLayout).setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_reject_button))
                                (activity.findCachedViewById(R.id.txtPostName) as TextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_icon_disable, 0, 0, 0)
                                (activity.findCachedViewById(R.id.txtPostName) as TextView).setTextColor(ContextCompat.getColor(activity, R.color.color_font_light))
                            }

                        }


                    }
                    ResultStatus.ERROR->{
                        activity.showToast(response.message)
                    }
                    ResultStatus.LOADING->{
                    }
                }
            }
            else -> {
                val response = t as ApiResponse<*>
                val defaultPosition = FilterPostActivity.defaultPosition
                when(response.status){
                    ResultStatus.SUCCESS->{
                        // Data is cast as nullable, so a success with no body skips the update.
                        val result = response.data as FeedItem2?
                        result?.let {
                            activity.updateMatchingItems(it)
                        }


                    }
                    ResultStatus.ERROR->{
                        activity.showToast(response.message)
                    }
                    ResultStatus.LOADING->{
                    }
                }
            }
        }
    }
}
