package app.listeners

import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fendeno.app.activity.MainActivity
import com.fendeno.ljuniversity.app.R
import android.graphics.Typeface
import app.media.MenuItemIconTarget
import app.ui.IconDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import api.model.ApiResponse
import api.model.ProfileResponse
import api.model.ResultStatus

/**
 * One observer type for several LiveData sources; i picks how result is cast, so a mismatched i
 * throws ClassCastException.
 */
class MainActivityObserver(val activity: MainActivity, val i: Int): Observer<Any?> {

    override fun onChanged(result: Any?) {

        when(i) {

            0 -> {

                // MENU
                val profileResponse = result as ProfileResponse?
                // The profile is stored before the icon is built, even when the response is null.
                activity.navigator?.saveUserData(profileResponse)
                // The first letter of each name is taken; a missing or empty name adds nothing
                // to the initials.
                val initials =  profileResponse?.firstName?.take(1).orEmpty() +  profileResponse?.lastName?.take(1).orEmpty()
                val imageUrl =  profileResponse?.profilePicture?.url
                val menuItem = activity.profileMenuItem

                val textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        11f,
                        activity.resources.displayMetrics
                )
                val drawable = IconDrawable(
                        initials,
                        Typeface.DEFAULT_BOLD,
                        textSize,
                        ContextCompat.getColor(activity, R.color.blue),
                        ContextCompat.getColor(activity, R.color.bg_section))

                // The initials icon is set first so the menu item has an icon while the picture
                // loads or if there is no URL.
                menuItem?.setIcon(drawable)
                imageUrl?.let {
                    // Load the profile picture into the menu icon
                    // Replaces the initials icon once the image arrives; img_user_default is shown
                    // as the placeholder meanwhile.
                    Glide.with(activity).load(imageUrl).placeholder(R.drawable.img_user_default)
                        .apply(RequestOptions.circleCropTransform()).into(MenuItemIconTarget(menuItem))
                }
            }

            else -> {

                val response = result as ApiResponse<*>

                when (response.status) {

                    ResultStatus.SUCCESS -> {

                        // Unchecked cast: resultData must really be a MutableLiveData or this
                        // throws.
                        val data = activity.homeViewModel.homeState as MutableLiveData<Any?>
                        data.value = response.data

                    }

                    ResultStatus.ERROR -> {

                        activity.showError(response.message)

                    }

                    else -> {}
                }
            }

        }



    }
}
