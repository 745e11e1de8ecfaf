package com.fendeno.app.activity

import android.app.Activity
import android.view.View
import com.fendeno.ljuniversity.app.R
import com.google.android.material.snackbar.Snackbar

/**
 * Tells the user that joining a group went through.
 */
object JoinSuccessManager {
    fun show(activity: Activity, view: View?) {
        // With no view to anchor it on, the message is dropped and not shown any other way.
        if (view != null) Snackbar.make(view, activity.getString(R.string.group_joined), Snackbar.LENGTH_LONG).show()
    }
}
