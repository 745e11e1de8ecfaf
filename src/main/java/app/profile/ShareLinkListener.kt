/*
 * Completes sharing of a shortened dynamic link. When the link task finishes, it stops the
 * progress indicator. On success it shares the description, a newline and the short link as plain
 * text.
 */
package app.profile

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import callbacks.ProgressCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.fendeno.ljuniversity.app.R

class ShareLinkListener(private val P: ProgressCallback,
                        private val action: String, private val description : String,
                        private val ctx: Activity): OnCompleteListener<ShortDynamicLink> {
    override fun onComplete(task: Task<ShortDynamicLink>) {
        // Loading is cleared before success is checked, so a failed task ends with no share and no
        // message.
        P.setLoading(0)
        if (task.isSuccessful) {
            var shortLink: Uri? = null
            val shortDynamicLink: ShortDynamicLink? =
                task.result
            shortLink = shortDynamicLink?.shortLink
            // "MoreOption" opens the system chooser, and any other action value targets the
            // WhatsApp package directly.
            if (action == "MoreOption") {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, description + "\n" + shortLink)
                }
                ctx.startActivity(Intent.createChooser(shareIntent, "Share Link"))
            } else {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is missing. That exception is caught
                // below and shown as a toast.
                intent.setPackage("com.whatsapp")
                intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + shortLink)
                try {
                    ctx.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        ctx,
                        ctx.getString(R.string.title_wp_not),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }
}
