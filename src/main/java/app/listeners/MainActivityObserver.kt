package app.listeners

import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fendeno.app.activity.MainActivity
import com.fendeno.ljuniversity.app.R
import app.media.MenuItemIconTarget
import app.ui.IconDrawable
import imagedispatch.ImageExecutors
import imaging.ImageOptions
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
                val uiState = activity.userSession?.current()
                // The profile is stored in the session before the icon is built, even when the
                // response is null.
                uiState?.saveProfile(profileResponse)
                // substring(0, 1) throws on an empty first or last name; if either name is null
                // the string concatenation yields the text "null" in the initials.
                val initials =  profileResponse?.firstName?.substring(0, 1) +  profileResponse?.lastName?.substring(0, 1)
                val imageUrl =  profileResponse?.profilePicture?.url
                val menuItem = activity.profileMenuItem

                val textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        11f,
                        activity.resources.displayMetrics
                )
                val drawable = IconDrawable(
                        initials,
                        ResourcesCompat.getFont(activity, R.font.basier_square_bold),
                        textSize,
                        ContextCompat.getColor(activity, R.color.blue),
                        ContextCompat.getColor(activity, R.color.bg_section))

                // The initials icon is set first so the menu item has an icon while the picture
                // loads or if there is no URL.
                menuItem?.setIcon(drawable)
                imageUrl?.let {
                    // Load the profile picture into the menu icon
                    val request = (com.bumptech.glide.b_2.c(activity).b(activity).m(
                            imageUrl
                    ).i(R.drawable.img_user_default) as com.bumptech.glide.h_2<Drawable>).t(ImageOptions.avatarOptions())
                    // Replaces the initials icon once the image arrives; img_user_default is shown
                    // as the placeholder meanwhile.
                    request.w(MenuItemIconTarget(menuItem), request, ImageExecutors.CALLBACK)
                }
            }

            else -> {

                val response = result as ApiResponse

                when (response.status) {

                    ResultStatus.SUCCESS -> {

                        // Unchecked cast: resultData must really be a MutableLiveData or this
                        // throws.
                        val data = activity.mainViewModel.resultData as MutableLiveData<Any?>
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
