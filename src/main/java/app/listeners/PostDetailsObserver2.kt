/*
 * Observes API responses on the post details screen, with key choosing the expected result type.
 * Key 0 reads a FeedBookmark, updates the bookmark state and broadcasts it locally. Any other key
 * reads a FeedItem2 and hands it to onLikeUpdated. An error shows the response message as a toast,
 * while loading and a success with null data do nothing.
 */
package app.listeners

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fendeno.app.activity.PostDetailsActivity
import api.model.ApiResponse
import api.model.FeedBookmark
import api.model.FeedItem2
import api.model.ResultStatus

class PostDetailsObserver2(private val activity: PostDetailsActivity,private val key: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(key){
            0 -> {
                val response = t as ApiResponse<*>
                val defaultPosition = PostDetailsActivity.DEFAULT_INDEX
                when(response.status){
                    ResultStatus.SUCCESS->{
                        val index = response.data as FeedBookmark?
                        index?.let {
                            activity.updateBookmark(index.isBookMarked)
                            // The whole FeedBookmark goes under the extra "data" on the local
                            // action "bookmarkCount". Only receivers registered in this app's
                            // LocalBroadcastManager for that action get it.
                            val commentCountIntent = Intent("bookmarkCount")
                            commentCountIntent.putExtra("data",index)
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(commentCountIntent)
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
                val defaultPosition = PostDetailsActivity.DEFAULT_INDEX
                when(response.status){
                    ResultStatus.SUCCESS->{
                        val rezult = response.data as FeedItem2?
                        rezult?.let {
                            activity.onLikeUpdated(it)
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
