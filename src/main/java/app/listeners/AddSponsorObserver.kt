/*
 * Observes two kinds of API result for the sponsor screen, with i choosing the branch: 0 handles
 * the sponsor request, and any other value handles a request that returns an image URL. On success
 * of the image branch, the URL is stored as the cover or logo URL. The chosen image file is then
 * read into memory, and the URL and bytes are passed together to the activity's uploadImage.
 * Errors in either branch are reported through showError.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.AddSponsorActivity
import api.model.ApiResponse
import api.model.FileUploadResponse
import api.model.ResultStatus
import api.model.SponsorData
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class AddSponsorObserver(val activity: AddSponsorActivity, val i: Int): Observer<Any?> {

    override fun onChanged(result: Any?) {

        when(i) {

            0 -> {

                // SPONSOR STATE
                val response = result as ApiResponse<*>

                when (response.status) {

                    ResultStatus.SUCCESS -> {

                        activity.setLoaderState(0)

                        // A success with null data only turns the loader off, because
                        // returnSponsorResult is called only when data is present.
                        val sponsorResponse = response.data as SponsorData?

                        if (sponsorResponse != null) {

                            activity.returnSponsorResult(sponsorResponse)

                        }

                    }

                    ResultStatus.ERROR -> {

                        activity.setLoaderState(0)
                        activity.showError(response.message)

                    }

                    else -> {}

                }

            }

            else -> {

                // Every i other than 0 lands here, and the cast throws ClassCastException if the
                // observed value is not an ApiResponse.
                val response = result as ApiResponse<*>

                when (response.status) {

                    ResultStatus.SUCCESS -> {

                        var sponsorImageResponse = response.data as FileUploadResponse?

                        if(sponsorImageResponse != null) {

                            // Any imageType other than "cover" is treated as the logo.
                            if (activity.imageType == "cover") {

                                activity.coverUrl = sponsorImageResponse.url

                            } else {

                                activity.logoUrl = sponsorImageResponse.url

                            }

                            // If imageUri is null, filePath is null and File receives the text
                            // "null". If that file does not exist its length is 0, FileInputStream
                            // throws FileNotFoundException, and the error is shown instead of
                            // uploading.
                            val filePath = activity.imageUri?.getPath()
                                            val file = File(filePath.toString())
                            val size = file.length().toInt()
                            val bytes = ByteArray(size)

                            try {
                                val buf = BufferedInputStream(FileInputStream(file))
                                buf.read(bytes, 0, bytes.size)
                                buf.close()
                                activity.uploadImage(sponsorImageResponse.url, bytes)
                            } catch (e: FileNotFoundException) {
                                // Read failures are logged and shown, and uploadImage is never called.
                                e.printStackTrace()
                                activity.showError("Unable to read the selected image")
                            } catch (e: IOException) {
                                e.printStackTrace()
                                activity.showError("Unable to read the selected image")
                            }

                        }
                    }

                    // Unlike the sponsor branch, this branch never changes the loader state, on
                    // success or on error.
                    ResultStatus.ERROR -> {

                        activity.showError(response.message)

                    }

                    else -> {}

                }

            }


        }


    }
}
