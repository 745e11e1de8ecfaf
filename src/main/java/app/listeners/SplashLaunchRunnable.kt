package app.listeners

import android.Manifest
import android.content.Intent
import android.os.Build
import com.fendeno.app.activity.IntroActivity
import com.fendeno.app.activity.OnBoardingActivity
import com.fendeno.app.activity.SplashActivity
import com.karumi.dexter.Dexter

/**
 * Runs when the splash delay ends. A saved user goes on through the storage permission check,
 * whose listener routes the launch intent; without one the user starts sign-in, at the intro the
 * first time and at onboarding once the intro has been passed.
 */
class SplashLaunchRunnable(private val activity: SplashActivity) : Runnable {

    override fun run() {
        // A non-null profile means a user is already saved.
        if (activity.profile != null) {
            // From Android 13 on, no storage permission is requested, as in the attachment picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // route runs straight away, with no permission dialog.
                PermissionResultListener(activity).route()
            } else {
                // Dexter asks only for the permissions not yet granted; the listener routes once
                // the user has answered.
                Dexter.withContext(activity)
                    .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .withListener(PermissionResultListener(activity))
                    .check()
            }
        } else {
            // A missing store or key counts as intro not seen; comparing with true turns null into
            // false.
            val introSeen = activity.preferenceStore?.prefs?.getBoolean("pref_is_intro", false) == true
            val next = if (introSeen) OnBoardingActivity::class.java else IntroActivity::class.java
            activity.startActivity(Intent(activity, next))
            // Splash is finished so back does not return to it.
            activity.finish()
        }
    }
}
