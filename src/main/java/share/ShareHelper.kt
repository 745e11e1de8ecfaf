package share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import com.fendeno.ljuniversity.app.R

/**
 * Shares posts, groups and invites as text with a link, through the system share sheet or
 * straight into WhatsApp.
 */
object ShareHelper {
    private const val WHATSAPP = "com.whatsapp"

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String, packageManager: PackageManager): Boolean =
        try {
            // Flags 0: only whether the lookup succeeds matters; a missing package throws
            // NameNotFoundException.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    private fun send(context: Context, text: String, packageName: String? = null) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (packageName != null) {
            intent.setPackage(packageName)
        }
        // With a package the intent goes straight to that app; without one the system chooser
        // opens, titled share_via.
        val start = if (packageName == null) Intent.createChooser(intent, context.getString(R.string.share_via)) else intent
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any start failure, such as the named app not being installed, shows no_app_found instead
        // of crashing.
        try {
            context.startActivity(start)
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show()
        }
    }

    /** The link of a post in its group; the sharer's referral code rides along when known. */
    @JvmStatic
    fun postLink(context: Context, groupId: String?, postId: String?, referral: String?): String {
        // group_link_base is joined straight to the id, so it has to end with the link's
        // separator. A null groupId leaves just the base.
        var link = context.getString(R.string.group_link_base) + (groupId ?: "")
        if (postId != null) link += "/post/$postId"
        // The text "null" counts as no referral. For example, "g1", "p9" and "R7" give base +
        // "g1/post/p9?REF_ID=R7&utm_source=android_app_share".
        if (!referral.isNullOrEmpty() && referral != "null") link += "?REF_ID=$referral&utm_source=android_app_share"
        return link
    }

    /**
     * Shares a post of a group: its title and text, then its link. host is the screen sharing it,
     * type the post kind, image the group's icon, source where the share was started.
     */
    @JvmStatic
    fun sharePost(
        activity: Activity, host: Any?, groupId: String?, postId: String?, type: String?,
        title: String?, message: String?, image: String?, referral: String?, source: String? = null
    ) {
        // Blank parts and the text "null" are dropped. With neither title nor message, the shared
        // text starts with an empty line and then the link.
        val text = listOfNotNull(title, message).filter { it.isNotBlank() && it != "null" }.joinToString("\n")
        send(activity, text + "\n" + postLink(activity, groupId, postId, referral))
    }

    /** The same share, under the names the offering and requirement screens call. */
    @JvmStatic
    fun share(
        activity: Activity, host: Any?, groupId: String?, postId: String?, type: String?,
        title: String?, message: String?, image: String?, referral: String?
    ) = sharePost(activity, host, groupId, postId, type, title, message, image, referral)

    @JvmStatic
    fun shareContent(
        activity: Activity, host: Any?, groupId: String?, postId: String?, type: String?,
        title: String?, message: String?, image: String?, referral: String?
    ) = sharePost(activity, host, groupId, postId, type, title, message, image, referral)

    /** Shares just the link of a post (of kind type), from source. */
    @JvmStatic
    fun sharePost(context: Context, groupId: String?, postId: String?, type: String?, source: String?) {
        send(context, postLink(context, groupId, postId, null))
    }

    /** text straight into WhatsApp. */
    @JvmStatic
    fun shareToWhatsApp(activity: Activity, model: Any?, text: String?) {
        send(activity, text ?: "", WHATSAPP)
    }

    /** Invites someone to the group with its invite code and the inviter's referral code. */
    @JvmStatic
    fun shareInvite(context: Context, inviteCode: String?, referral: String?, source: String?, groupName: String?) {
        // A null inviteCode leaves the link ending in "invite/".
        val link = context.getString(R.string.group_link_base) + "invite/" + (inviteCode ?: "") +
                (if (referral.isNullOrEmpty()) "" else "?REF_ID=$referral&utm_source=android_app_share")
        send(context, context.getString(R.string.invite_message, groupName ?: "") + "\n" + link)
    }

    /**
     * The group's invite on platform: CLIPBOARD copies it, WHATSAPP sends it there, anything else
     * opens the share sheet.
     */
    @JvmStatic
    fun shareGroupInvite(context: Context?, slug: String?, userName: String?, platform: String?, description: String?) {
        if (context == null) return
        val text = context.getString(R.string.invite_message, userName ?: "") +
                (if (description.isNullOrEmpty()) "" else "\n$description") +
                "\n" + context.getString(R.string.group_link_base) + (slug ?: "")
        // Exact, case-sensitive match: "whatsapp" in lower case opens the share sheet.
        when (platform) {
            "CLIPBOARD" -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("invite", text))
                Toast.makeText(context, context.getString(R.string.link_copied), Toast.LENGTH_SHORT).show()
            }
            "WHATSAPP" -> send(context, text, WHATSAPP)
            else -> send(context, text)
        }
    }
}
