/*
 * Compresses a picked image to JPEG and, when the network is available, uploads it through the
 * profile fragment's HomeViewModel, with a ProfileDataObserver of kind 0 receiving the result;
 * otherwise a retry dialog is shown.
 */
package app.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import java.io.File

suspend fun uploadCoroutine(
    fragment: ProfileFragment,
    file: File,
    data: Intent?,
    name: String?,
    length: Long
) {
    // Larger files are compressed harder
    val compressedImageFile = Compressor.compress(fragment.requireContext(), file) {
        // Example: a length of 300 gives quality 70, while 250 gives 90.
        quality(if (length > 250) 70 else 90)
        format(Bitmap.CompressFormat.JPEG)
    }

    val uri = Uri.fromFile(compressedImageFile)

    // The compressed file is always JPEG, so that is the type sent with it.
    val mimeType = "image/jpeg"
    val path: String? = uri.path
    val isNetworkAvailable = NetworkUtils.isNetworkAvailable(fragment.context)
    if (isNetworkAvailable) {
        // The compressed path is stored on the fragment before the upload starts, so it is already
        // set when the observer runs.
        fragment.compressedPath = path
        var responseLiveData =
            fragment.homeViewModel
                .uploadFile(path.toString(), name.toString(), mimeType.toString())
        responseLiveData.observe(fragment.viewLifecycleOwner, ProfileDataObserver(fragment, 0))
    } else {
        fragment.getString(R.string.internet_error)
        fragment.showRetryDialog()
    }
}
