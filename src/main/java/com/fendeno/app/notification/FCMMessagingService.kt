/*
 * Turns incoming Firebase data messages into system notifications and keeps the push token
 * registered with the server. onMessageReceived reads the display fields from the data map and
 * tries to download the icon as a large image. It then asks buildNotificationIntent for the screen
 * to open and wraps that intent in a PendingIntent keyed by a random id. buildNotificationIntent
 * maps each notification type to an activity and its extras, sometimes writes the group id into
 * the application singleton, and records the post category in postType. onNewToken saves each new
 * token and, when a refresh token and a connection exist, sends it through client.
 */
package com.fendeno.app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import androidx.lifecycle.MutableLiveData

import com.google.firebase.messaging.RemoteMessage
import com.fendeno.ljuniversity.app.R
import com.fendeno.app.FendenoApplication
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.DealDetailsActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.SponsorDetailActivity

import app.api.GroupApi
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.network.RawCallback
import app.service.BaseMessagingService

import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.Random

class FCMMessagingService : BaseMessagingService() {

    /**
     * Only onNewToken assigns this field, and it does so right before using it; onMessageReceived
     * never reads it.
     */
    lateinit var preferenceUtils: PreferenceStore
    /**
     * Assigned by the service component when the service is created (BaseMessagingService).
     */
    lateinit var client: GroupApi
    /**
     * The post category handed to the opened screen as the type extra. Only
     * buildNotificationIntent sets it, and the value is kept from the last message whose type
     * matched a post or comment branch.
     */
    private var postType: String = ""

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("TAG", "Data Payload:" + remoteMessage.data)
        }
        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d("TAG", "Message Notification Body:" + remoteMessage.notification?.body)
        }
        // All display fields come from the data payload, not from the notification payload logged
        // above. A missing key gives null, which is passed to the builder unchanged.
        val title: String? = remoteMessage.data["title"]
        val message: String? = remoteMessage.data["message"]
        var notificationType: String? = remoteMessage.data["notificationType"]
        val url: String? = remoteMessage.data["icon"]
        var bitmap: Bitmap? = null
        // If the icon key is absent, the URL is malformed or the download fails, the exception is
        // caught here and bitmap stays null, so the notification is still posted without a large
        // icon. BitmapFactory.decodeStream also returns null when the bytes are not an image.
        try {
            //Creating URL

            val imageUrl = URL(url)
            val conn = imageUrl.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            //Getting bitmap
            bitmap = BitmapFactory.decodeStream(conn.inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val data = remoteMessage.data
        // The group id doubles as the notification channel id below. Because groupId.toString() is
        // used, a missing key becomes the literal channel id "null".
        val groupId: String? = data["group"]
        val appName: String = getString(R.string.app_name)


        // Any exception from here to notify is printed and that single notification is dropped,
        // while the service keeps running.
        try {
            val intent: Intent = buildNotificationIntent(notificationType, data)
            val rand = Random()
            // nextInt(8999) returns 0 to 8998, so the id falls in 1000 to 9998. It serves as both
            // the notification id and the PendingIntent request code. Two messages share a
            // PendingIntent only when they draw the same number, and then FLAG_UPDATE_CURRENT
            // replaces the older extras.
            val notificationId = rand.nextInt(8999) + 1000
            // These extras are added after buildNotificationIntent and are common to every type,
            // so the target screen learns that it was opened from a notification and receives the
            // notiUserId value.
            intent.putExtra("fromNotification", true)
            intent.putExtra("notificationId",data["notiUserId"])
            // CLEAR_TOP reuses an existing instance of the target activity in the task and removes
            // the activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            var pendingIntent: PendingIntent?;
            // FLAG_IMMUTABLE exists only from API 23, so older devices fall back to
            // FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            val notificationBuilder: NotificationCompat.Builder
            // The two builders are identical except for setLargeIcon, which is applied only when
            // the download produced a bitmap. BigTextStyle lets the full message show when the
            // notification is expanded.
            if (bitmap == null) {
                notificationBuilder = NotificationCompat.Builder(this, groupId.toString())
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(message)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, com.fendeno.ljuniversity.app.R.color.color_background))
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(pendingIntent)
            } else {
                notificationBuilder = NotificationCompat.Builder(this, groupId.toString())
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(message)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, com.fendeno.ljuniversity.app.R.color.color_background))
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(pendingIntent)
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // From Android O a notification is shown only if its channel exists, so the channel is
            // created before notify. Creating an already existing channel id again is allowed and
            // does not reset its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        groupId.toString(),
                        appName,
                        NotificationManager.IMPORTANCE_HIGH
                    )

                notificationManager.createNotificationChannel(channel);
            }
            // Posting with the id of a notification that is still visible replaces it; with random
            // ids, each message normally gets its own entry.
            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the intent that opens the screen matching the given notification type.
     */
    fun buildNotificationIntent(
        notificationType: String?,
        data: MutableMap<String, String>
    ): Intent {
        val intent: Intent

        // Each branch assigns intent exactly once, which lets it be a val. Unknown or null types
        // fall to the final else and open MainActivity with only the extras the caller adds.
        when (notificationType) {
            "GROUP_ASSIGN_ADMIN_ROLE", "GROUP_MEMBER_INCREASED", "GROUP_JOIN_REQUEST_ACCEPT", "GROUP_JOIN_INVITE_ACCEPT" -> {
                intent = Intent(this, GroupFeedsActivity::class.java)
                // Written into the application singleton when the message arrives, not when the
                // user taps. This branch puts no groupId extra on the intent.
                data["group"]?.let {
                    FendenoApplication.instance.groupId = it
                }
            }

            "GROUP_INVITE", "GROUP_ADMIN_REMOVE_USER" -> {
                // An invite and a removal by an admin both lead to the same screen, keyed only by
                // groupId.
                intent = Intent(this, FinalJoinGroupActivity::class.java)
                intent.putExtra(
                    "groupId", data?.get("group")
                )
            }

            "GROUP_JOIN_REQUEST" -> {
                // Here the id extra carries the message's createdBy value rather than a post id.
                intent = Intent(this, GroupJoiningAnswerActivity::class.java)
                intent.putExtra(
                    "groupId", data?.get("group")
                )
                intent.putExtra(
                    "id", data?.get("createdBy")
                )
                intent.putExtra("amplitude_location", "notification-drawer")

            }


            "INTRO_POST", "INTRO_POST_LIKE", "INTRO_POST_MENTION", "REQUIREMENTS_POST", "REQUIREMENTS_POST_LIKE", "FORUM_POST", "FORUM_POST_MENTION", "FORUM_POST_LIKE",
            "JOB_POST", "JOB_POST_LIKE", "JOB_POST_MENTION", "EVENT_ATTEND_GROUP", "EVENT_POST_LIKE", "EVENT_POST", "EVENT_POST_ATTEND", "EVENT_POST_MENTION", "OFFERINGS_POST_LIKE",
            "OFFERINGS_POST", "OFFERINGS_POST_MENTION", "REQUIREMENTS_POST_MENTION", "ADMIN_POST", "ADMIN_POST_MENTION", "ADMIN_POST_LIKE" -> {
                // The inner when picks the category and the data key that holds the item's id:
                // INTRO, FORUM and ADMIN use postId, JOB uses jobId, REQUIREMENTS uses
                // requirementsId, EVENT uses eventId and OFFERINGS uses offeringId. A missing key
                // gives a null id extra. For example, EVENT_POST_ATTEND sets postType to EVENT and
                // reads eventId.
                when (notificationType) {

                    "INTRO_POST_MENTION", "INTRO_POST_LIKE", "INTRO_POST" -> {
                        postType = "INTRODUCTION"
                        intent = Intent(this, PostDetailsActivity::class.java)
                        intent.putExtra(
                            "groupId",
                            data?.get("group")
                        )
                        intent.putExtra(
                            "id",
                            data?.get("postId")
                        )
                        intent.putExtra("type", postType)
                        // The raw type is passed as well, so the details screen receives both the
                        // shared category and the exact type that fired, such as a like, a mention
                        // or a new post.
                        intent.putExtra("notificationType", notificationType)
                        intent.putExtra("amplitude_location", "notification-drawer")
                    }

                    "JOB_POST_LIKE", "JOB_POST", "JOB_POST_MENTION" -> {
                        postType = "JOB_POST"
                        intent = Intent(this, PostDetailsActivity::class.java)
                        intent.putExtra(
                            "groupId", data?.get("group")
                        )
                        intent.putExtra("id", data?.get("jobId"))
                        intent.putExtra("type", postType)
                        intent.putExtra("notificationType", notificationType)
                        intent.putExtra("amplitude_location", "notification-drawer")

                    }
                    "REQUIREMENTS_POST", "REQUIREMENTS_POST_LIKE", "REQUIREMENTS_POST_MENTION" -> {
                        postType = "REQUIREMENTS_POST"
                        intent = Intent(this, PostDetailsActivity::class.java)
                        intent.putExtra("groupId", data?.get("group"))
                        intent.putExtra(
                            "id",
                            data?.get("requirementsId")
                        )
                        intent.putExtra("type", postType)
                        intent.putExtra("notificationType", notificationType)
                        intent.putExtra("amplitude_location", "notification-drawer")


                    }

                    "EVENT_ATTEND_GROUP", "EVENT_POST_LIKE", "EVENT_POST", "EVENT_POST_ATTEND", "EVENT_POST_MENTION" -> {
                        postType = "EVENT"
                        intent = Intent(this, PostDetailsActivity::class.java)
                        intent.putExtra("groupId", data?.get("group"))
                        intent.putExtra("id", data?.get("eventId"))
                        intent.putExtra("type", postType)
                        intent.putExtra("notificationType", notificationType)
                        intent.putExtra("amplitude_location", "notification-drawer")


                    }
                    "FORUM_POST", "FORUM_POST_MENTION", "FORUM_POST_LIKE" -> {
                        postType = "FORUM_POST"
                        intent = Intent(this, PostDetailsActivity::class.java)
                        intent.putExtra("groupId", data?.get("group"))
                        intent.putExtra("id", data?.get("postId"))
                        intent.putExtra("type", postType)
                        intent.putExtra("notificationType", notificationType)
                        intent.putExtra("amplitude_location", "notification-drawer")


                    }
                    "OFFERINGS_POST", "OFFERINGS_POST_LIKE", "OFFERINGS_POST_MENTION" -> {
                        postType = "OFFERINGS_POST"
                        intent = Intent(this, PostDetailsActivity::class.java)
                        intent.putExtra("groupId", data?.get("group"))
                        intent.putExtra(
                            "id",
                            data?.get("offeringId")
                        )
                        intent.putExtra("type", postType)
                        intent.putExtra("notificationType", notificationType)
                        intent.putExtra("amplitude_location", "notification-drawer")


                    }
                    "ADMIN_POST", "ADMIN_POST_MENTION", "ADMIN_POST_LIKE" -> {
                        postType = "ADMIN_POST"
                        intent = Intent(this, PostDetailsActivity::class.java)
                        intent.putExtra("groupId", data?.get("group"))
                        intent.putExtra("id", data?.get("postId"))
                        intent.putExtra("type", postType)
                        intent.putExtra("notificationType", notificationType)
                        intent.putExtra("amplitude_location", "notification-drawer")


                    }
                    else -> intent = Intent(this, MainActivity::class.java)
                }
            }

            "ADMIN_POST_COMMENT", "ADMIN_POST_COMMENT_MENTION" -> {
                // Comment notifications open CommentActivity instead of the details screen, but
                // use the same category and id-key mapping as the post branches above.
                postType = "ADMIN_POST"
                intent = Intent(this, CommentActivity::class.java)

                intent.putExtra("groupId", data?.get("group"))
                intent.putExtra("id", data?.get("postId"))
                intent.putExtra("type", postType)
                intent.putExtra("notificationType", notificationType)
                intent.putExtra("amplitude_location", "notification-drawer")

            }

            "INTRO_POST_COMMENT_MENTION", "INTRO_POST_COMMENT" -> {
                postType = "INTRODUCTION"
                intent = Intent(this, CommentActivity::class.java)
                intent.putExtra("groupId", data?.get("group"))
                intent.putExtra("id", data?.get("postId"))
                intent.putExtra("type", postType)
                intent.putExtra("notificationType", notificationType)
                intent.putExtra("amplitude_location", "notification-drawer")

            }

            "EVENT_POST_COMMENT_MENTION", "EVENT_POST_COMMENT" -> {
                // Event comments, like event posts, read the id from eventId rather than postId.
                postType = "EVENT"
                intent = Intent(this, CommentActivity::class.java)
                intent.putExtra("groupId", data?.get("group"))
                intent.putExtra(
                    "id", data?.get("eventId")
                )
                intent.putExtra("type", postType)
                intent.putExtra("notificationType", notificationType)
                intent.putExtra("amplitude_location", "notification-drawer")


            }
            "FORUM_POST_COMMENT_MENTION", "FORUM_POST_COMMENT" -> {
                postType = "FORUM_POST"
                intent = Intent(this, CommentActivity::class.java)
                intent.putExtra(
                    "groupId", data?.get("group")
                )
                intent.putExtra("id", data?.get("postId"))
                intent.putExtra("type", postType)
                intent.putExtra("notificationType", notificationType)
                intent.putExtra("amplitude_location", "notification-drawer")

            }
            "JOB_POST_COMMENT_MENTION", "JOB_POST_COMMENT" -> {
                // Job comments read jobId, matching the JOB post branch.
                postType = "JOB_POST"
                intent = Intent(this, CommentActivity::class.java)
                intent.putExtra(
                    "groupId", data?.get("group")
                )
                intent.putExtra("id", data?.get("jobId"))
                intent.putExtra("type", postType)
                intent.putExtra("notificationType", notificationType)
                intent.putExtra("amplitude_location", "notification-drawer")

            }
            "OFFERINGS_POST_COMMENT_MENTION", "OFFERINGS_POST_COMMENT" -> {
                // Offering comments read offeringId, matching the OFFERINGS post branch.
                postType = "OFFERINGS_POST"
                intent = Intent(this, CommentActivity::class.java)
                intent.putExtra(
                    "groupId", data?.get("group")
                )
                intent.putExtra(
                    "id", data?.get("offeringId")
                )
                intent.putExtra("type", postType)
                intent.putExtra("notificationType", notificationType)
                intent.putExtra("amplitude_location", "notification-drawer")


            }
            "REQUIREMENTS_POST_COMMENT_MENTION", "REQUIREMENTS_POST_COMMENT" -> {
                // Requirement comments read requirementsId, matching the REQUIREMENTS post branch.
                postType = "REQUIREMENTS_POST"
                intent = Intent(this, CommentActivity::class.java)
                intent.putExtra(
                    "groupId", data?.get("group")
                )
                intent.putExtra(
                    "id", data?.get("requirementsId")
                )
                intent.putExtra("type", postType)
                intent.putExtra("notificationType", notificationType)
                intent.putExtra("amplitude_location", "notification-drawer")

            }

            "DEALS_POST" -> {
                // Deals and sponsors receive the group only through the application singleton,
                // which is set only when the key is present. Their intents carry just the item id
                // and the location tag.
                var id: String? = data?.get("group")
                if (id != null) {
                    FendenoApplication.instance.groupId = id
                }
                intent = Intent(this, DealDetailsActivity::class.java)
                // dealId is the only id passed; no type or notificationType extras are added for
                // deals.
                intent.putExtra(
                    "id",
                    data?.get("dealId")
                )
                intent.putExtra("amplitude_location", "notification-drawer")

            }

            "SPONSORS_POST" -> {
                var id: String? = data?.get("group")
                if (id != null) {
                    FendenoApplication.instance.groupId = id
                }
                intent = Intent(this, SponsorDetailActivity::class.java)
                // sponsorId becomes the id extra, in the same way that dealId does for deals.
                intent.putExtra(
                    "id",
                    data?.get("sponsorId")
                )
                intent.putExtra("amplitude_location", "notification-drawer")

            }
            else -> intent = Intent(this, MainActivity::class.java)
        }
        return intent
    }


    /**
     * Called if the FCM registration token is updated.
     * The token is stored locally and, when a refresh token exists and the device is online,
     * it is registered with the server.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The field is initialised on every token change, and nothing else in this class assigns
        // it.
        preferenceUtils = PreferenceStore(applicationContext)
        // The token is saved before any check, so it is kept even when registration with the
        // server is skipped below.
        preferenceUtils.put(token, "pref_fcm_token")
        val authToken = preferenceUtils.getRefreshToken()
        // Registration sends the refresh token as a request field, so when it is empty nothing is
        // sent.
        if (NetworkUtils.isNotEmpty(authToken)) {
            // The request body holds the refresh token read again from preferences, the new push
            // token and the fixed device type ANDROID.
            val request = HashMap<String, Any>()
            request["refreshToken"] = preferenceUtils.getRefreshToken()
            request["pushToken"] = token
            request["deviceType"] = "ANDROID"
            // When offline the call is skipped and not retried; within this class, only the next
            // onNewToken sends the token again.
            if (NetworkUtils.isConnected(applicationContext)) {
                // Nobody waits for the reply; the call is only sent.
                client.registerPushToken(request).enqueue(RawCallback(MutableLiveData()))
            }
        }
    }

}
