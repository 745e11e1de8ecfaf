/*
 * Runs after the splash screen's permission request and decides where the app opens. With every
 * permission granted, route reads the launch intent. A single shared stream, or up to ten shared
 * streams, are converted to FileProvider URIs where they are content URIs, granted read access and
 * passed to SelectGroupActivity. Any other action opens MainActivity. Each path that navigates
 * also finishes the splash screen so it is not left on the back stack.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.widget.Toast
import androidx.core.content.FileProvider
import app.media.FileResolver
import app.profile.AttachmentPicker
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.SelectGroupActivity
import com.fendeno.app.activity.SplashActivity
import com.fendeno.ljuniversity.app.R
import java.io.File

class PermissionResultListener(
    private val activity: SplashActivity
) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {

        // Routing happens only when all permissions are granted. When some are denied but none
        // permanently, neither branch runs and the splash screen stays as it is.
        if (report.areAllPermissionsGranted()) {
            route()
        }

        // This check is independent of the grant check above and shows the denied dialog whenever
        // any permission is permanently denied.
        if (report.isAnyPermissionPermanentlyDenied)
            AttachmentPicker(activity).showPermissionDeniedDialog()
    }

    /**
     * Routes the launch intent: shared items go to group selection, anything else to the main
     * screen.
     */
    fun route() {
            // A null intent gives a null action, which falls to the else branch and opens the main
            // screen.
            val shareData = activity.intent?.action

            when(shareData) {

                // Single shared item
                Intent.ACTION_SEND -> {

                    // The safe cast leaves imageUri null when the extra is missing or is not a
                    // Uri; then nothing below runs and the splash screen is not finished.
                    var imageUri = activity.intent.getParcelableExtra<Parcelable>(
                        Intent.EXTRA_STREAM
                    ) as? Uri

                    imageUri?.let { uri ->

                        val finalUri = if (FileResolver.isContentUri(uri)) {
                            // Content URIs are turned into a file path and exposed again through
                            // this app's FileProvider authority; other schemes pass through
                            // unchanged.
                            val file = File(
                                FileResolver.resolvePath(
                                    activity,
                                    uri
                                ).toString()
                            )

                            FileProvider.getUriForFile(
                                activity,
                                "com.fendeno.ljuniversity.app.file_provider",
                                file
                            )
                        } else {
                            uri
                        }

                        activity.grantUriPermission(
                            "com.fendeno.ljuniversity.app",
                            finalUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )

                        val shareIntent = Intent(activity, SelectGroupActivity::class.java)
                        shareIntent.apply {
                            putExtra("share_type", "single_share")
                            putExtra("share_uri", finalUri)
                        }

                        activity.startActivity(shareIntent)
                        activity.finish()
                    }
                }

                // Multiple shared items
                Intent.ACTION_SEND_MULTIPLE -> {
                    val uriSet = activity.intent.getParcelableArrayListExtra<Parcelable>(
                        Intent.EXTRA_STREAM
                    )

                    // A missing list does nothing and leaves the splash screen open.
                    if (uriSet != null) {
                        // The limit is ten items: eleven shared images show the max-selection
                        // toast and close the splash without opening any screen, while exactly ten
                        // proceed.
                        if (uriSet.size > 10){
                            Toast.makeText(activity,activity.getString(R.string.select_max_num),Toast.LENGTH_SHORT).show()
                            activity.finish()
                        }else{

                            // The same extra is read again with Uri as the element type for
                            // conversion; the count check above used the Parcelable read.
                            val imageUris =
                                activity.intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)

                            val finalUris = ArrayList<Uri>()

                            imageUris?.forEach { uri ->

                                val finalUri = if (FileResolver.isContentUri(uri)) {
                                    val file = File(
                                        FileResolver.resolvePath(activity, uri).toString()
                                    )
                                    FileProvider.getUriForFile(
                                        activity,
                                        "com.fendeno.ljuniversity.app.file_provider",
                                        file
                                    )
                                } else {
                                    uri
                                }

                                activity.grantUriPermission(
                                    "com.fendeno.ljuniversity.app",
                                    finalUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )

                                finalUris.add(finalUri)
                            }

                            val intent = Intent(activity, SelectGroupActivity::class.java)
                            intent.putExtra("share_type", "multi_share")
                            intent.putParcelableArrayListExtra("share_uri", finalUris)
                            activity.startActivity(intent)
                            activity.finish()
                        }
                    }
                }

                else -> {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest>,
        token: PermissionToken
    ) {
        // The request continues without showing a rationale, so Dexter goes on with the permission
        // prompt.
        token.continuePermissionRequest()
    }
}
