package app.fragments

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.FileUploadResponse
import api.model.ResultStatus
import java.io.File

/**
 * Receives the upload address for the picked profile or cover image, then sends the compressed
 * file's bytes there through ProfileFragment.uploadImage.
 */
class ProfileDataObserver(
    private val fragment: ProfileFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Anything emitted other than an ApiResponse throws ClassCastException.
        val response = value as ApiResponse<*>
        when (response.status) {
            ResultStatus.SUCCESS -> {
                fragment.setLoading(0)
                // A success with no data stops here, after the loader has already been cleared.
                val upload = response.data as FileUploadResponse? ?: return
                // uploadImage's success handler sends this name to updateProfileImage.
                fragment.fileName = upload.fileName
                val file = File(fragment.compressedPath.toString())
                // If the compressed file is gone, no upload starts, but fileName stays set.
                if (file.exists()) {
                    fragment.uploadImage(upload.url.toString(), file.readBytes())
                }
            }
            ResultStatus.ERROR -> {
                fragment.setLoading(0)
                fragment.showToast(response.message)
            }
            else -> {}
        }
    }
}
