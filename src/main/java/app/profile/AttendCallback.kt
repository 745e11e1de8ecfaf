/*
 * Handles the reply to an app update check by showing an update dialog when the response body
 * reports that an update is available.
 */
package app.profile

import app.media.AppUiHelper
import api.model.AppUpdateResponse
import com.fendeno.app.activity.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttendCallback(val activity: BaseActivity): Callback<AppUpdateResponse> {
    override fun onResponse(call: Call<AppUpdateResponse>, response: Response<AppUpdateResponse>) {
        // A null body, or isUpdateAvailable not being true, matches neither branch and shows
        // nothing. The dialog flag is false for a forced update and true only when isForceUpdate
        // is exactly false.
        if (response.body()?.isUpdateAvailable == true && response.body()?.isForceUpdate == true) {
            AppUiHelper.showUpdateDialog(false, activity)
        } else if (response.body()?.isUpdateAvailable == true && response.body()?.isForceUpdate == false) {
            AppUiHelper.showUpdateDialog(true, activity)
        }
    }

    override fun onFailure(call: Call<AppUpdateResponse>, t: Throwable) {

    }
}
