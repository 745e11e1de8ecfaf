/*
 * Forwards the text of an SMS delivered by the Play services SMS retriever as a local broadcast
 * with action "otp_update" and the message in the "name" extra.
 */
package com.fendeno.app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
            val extra = intent.extras
            val status = extra!!["com.google.android.gms.auth.api.phone.EXTRA_STATUS"] as Status?

            if (status!!.statusCode == CommonStatusCodes.SUCCESS) {
                val msg = extra["com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"] as String

                val intent = Intent("otp_update")
                intent.putExtra("name", msg)
                // Only receivers registered with this app's LocalBroadcastManager get it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }

    }
}
