package app.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Turns a picked file's Uri into a File the app can read. A file:// Uri is used where it is; a
 * content:// Uri is copied into the app's cache under the name the provider reports.
 */
object FileResolver {

    @JvmStatic
    fun isContentUri(uri: Uri?): Boolean = uri?.scheme == ContentResolver.SCHEME_CONTENT

    @JvmStatic
    fun fromUri(context: Context?, uri: Uri?): File {
        val source = uri ?: throw IllegalArgumentException("No file was picked")
        if (!isContentUri(source)) return File(source.path ?: "")
        val ctx = context ?: throw IllegalArgumentException("No context to read the file")
        // Without a usable display name the copy gets a time-stamped name. Picking two files with
        // the same name overwrites the earlier copy.
        val target = File(ctx.cacheDir, displayName(ctx, source) ?: "picked_${System.currentTimeMillis()}")
        // A null stream still leaves an empty file at target, so the caller gets a File rather
        // than an error.
        ctx.contentResolver.openInputStream(source).use { input ->
            target.outputStream().use { output -> input?.copyTo(output) }
        }
        return target
    }

    /** The file's path on the device, or null when there is none to read. */
    @JvmStatic
    fun resolvePath(context: Context?, uri: Uri?): String? =
        runCatching { fromUri(context, uri).absolutePath }.getOrNull()

    /** The same two lookups under the names the attachment picker uses. */
    @JvmStatic
    fun resolveFile(context: Context?, uri: Uri?): File = fromUri(context, uri)

    @JvmStatic
    fun resolve(context: Context?, uri: Uri?): File = fromUri(context, uri)

    @JvmStatic
    fun getPath(context: Context?, uri: Uri?): String? = resolvePath(context, uri)

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // Only the last path segment is kept, and "." and ".." are refused, so the copy always
            // lands directly in cacheDir.
            if (it.moveToFirst()) it.getString(0)?.let { n -> File(n).name }?.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." } else null
        }
}
