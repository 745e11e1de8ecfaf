/*
 * Uploads the attachments held in files: for each one it asks the server for an upload URL, then
 * sends the bytes to that URL, and for videos it also sends a thumbnail. uploadAll chains these
 * steps file by file through one-shot observers, so each step starts only after the previous
 * LiveData gets a value. The attachments come back in list order. The files list is shared state
 * that screens fill before calling uploadAll, and the index given to uploadFileAt must point into
 * it.
 */
package com.fendeno.app.viewmodel

import android.graphics.Bitmap
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.network.ApiClientHolder3
import app.network.LiveDataFileUploadCallback
import app.network.LiveDataVoidCallback
import app.network.VoidLiveDataCallback
import api.model.ApiResponse
import api.model.Attachment
import api.model.FileUploadResponse
import api.model.ResultStatus
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class FileUploadViewModel @ViewModelInject constructor(
    private val fileUploadRepository : ApiClientHolder3 ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {


    /**
     * uploadFileAt and uploadAll read this list by index and size, so its contents must stay put
     * while an upload chain runs.
     */
    val files : ArrayList<Attachment> = ArrayList()

    /** The same list under the name some screens read it by. */
    val selectedFiles get() = files
    val attachments get() = files

    fun submitUpload(
        request : HashMap<String , Any>?
    ) : MutableLiveData<ApiResponse<FileUploadResponse>> {
        val data = MutableLiveData<ApiResponse<FileUploadResponse>>()
        // The request map carries the group, key, file type, mime type and size; the answer holds
        // the target url and the server's fileName.
        fileUploadRepository.client.createFileUploadUrl(request).enqueue(LiveDataFileUploadCallback(data))
        return data
    }

    /**
     * upload must be non-null whenever the file can be read or is a video, because both upload
     * paths dereference it with !!.
     */
    fun uploadFileAt(
        upload : FileUploadResponse? , id : Int
    ) : MutableLiveData<ApiResponse<Void>> {
        // An id outside files throws IndexOutOfBoundsException before any request is made.
        val file = files[id]

        // for video thumbnail
        if (file.type == "VIDEO") {
            var thumbnailRequest : RequestBody? = null
            try {
                val bs = ByteArrayOutputStream()
                // Compresses as JPEG at full quality. With no bitmap nothing is written, and an
                // empty thumbnail body is sent.
                file.bitmap?.compress(Bitmap.CompressFormat.JPEG , 100 , bs)
                val bytes = bs.toByteArray()
                thumbnailRequest =
                    bytes.toRequestBody(
                        "application/octet-stream".toMediaTypeOrNull() ,
                        0 ,
                        bytes.size
                    )
            } catch (e : FileNotFoundException) {
                e.printStackTrace()
            } catch (e : IOException) {
                e.printStackTrace()
            }

            if (thumbnailRequest != null) {
                val accept = file.id.toString()
                val body = MutableLiveData<ApiResponse<Void>>()
                // The thumbnail is sent under the server's fileName with the file's id as the
                // second argument. Its result is not waited for, so the main upload below starts
                // at once.
                fileUploadRepository.client.uploadThumbnail(
                    upload!!.fileName , accept , thumbnailRequest
                ).enqueue(VoidLiveDataCallback(body))
                body.map {
                    return@map
                }
            }
        }


        // for every file type
        var fileRequest : RequestBody? = null
        // statSize, as an Int, sets the byte count of the body; with no descriptor it is null and
        // no body is built.
        val fileSize : Int? = file.parcelFileDescriptor?.statSize?.toInt()
        try {
            // Reads the whole file into memory; a missing descriptor is reported as not found
            // and the error path below is taken.
            val inputStream =
                BufferedInputStream(FileInputStream(file.parcelFileDescriptor?.fileDescriptor ?: throw FileNotFoundException()))
            // The whole file is held in memory at once, so a large file costs its full size in
            // heap.
            val bytes = inputStream.readBytes()
            inputStream.close()
            if (fileSize != null) {
                fileRequest =
                    bytes.toRequestBody(
                        "application/octet-stream".toMediaTypeOrNull() ,
                        0 ,
                        fileSize
                    )
            }
        } catch (e : FileNotFoundException) {
            e.printStackTrace()
        } catch (e : IOException) {
            e.printStackTrace()
        }

        // When the file cannot be read, the returned LiveData already holds the error, and the
        // observeOnce call in uploadAll delivers it immediately.
        return if (fileRequest != null) {
            val url = upload!!.url
            val data = MutableLiveData<ApiResponse<Void>>()
            fileUploadRepository.client.uploadFile(
                url , fileRequest
            ).enqueue(LiveDataVoidCallback(data))
            data
        } else {
            MutableLiveData<ApiResponse<Void>>().apply {
                value = ApiResponse.error("Something went wrong, please try again!")
            }
        }
    }

    /**
     * Uploads every file of files in order (an upload URL, then the bytes to it) and hands back
     * the attachments to put on the post, in the same order. The first failure ends the chain
     * with its message.
     */
    fun uploadAll(groupId : String) : MutableLiveData<ApiResponse<MutableList<Attachment>>> {
        val result = MutableLiveData<ApiResponse<MutableList<Attachment>>>()
        val uploaded = mutableListOf<Attachment>()
        fun next(i : Int) {
            // With an empty files list this runs on the first call, so result holds success with
            // an empty list before uploadAll returns.
            if (i == files.size) {
                result.value = ApiResponse.success(uploaded)
                return
            }
            val file = files[i]
            val request = hashMapOf<String , Any>(
                "groupId" to groupId , "key" to file.fileName.toString() , "fileType" to file.fileType.toString() ,
                "mimeType" to file.mimeType.toString() , "height" to file.height , "width" to file.width
            )
            // For example, with two files: next(0) gets file 0's URL, sends its bytes, adds its
            // attachment and calls next(1), which does the same; next(2) then posts success with
            // both attachments.
            submitUpload(request).observeOnce { answer ->
                val upload = answer.data
                if (answer.status != ResultStatus.SUCCESS || upload == null) {
                    result.value = ApiResponse.error(answer.message.toString())
                    return@observeOnce
                }
                uploadFileAt(upload , i).observeOnce { sent ->
                    if (sent.status != ResultStatus.SUCCESS) {
                        result.value = ApiResponse.error(sent.message.toString())
                        return@observeOnce
                    }
                    // The attachment keeps the upload url and the server's fileName, together with
                    // the local file's type, mime type and size.
                    uploaded.add(Attachment().apply {
                        url = upload.url
                        setFileName(upload.fileName)
                        setFileType(file.fileType)
                        setMimeType(file.mimeType)
                        setWidth(file.width)
                        setHeight(file.height)
                    })
                    next(i + 1)
                }
            }
        }
        next(0)
        return result
    }

    private fun <T> LiveData<T>.observeOnce(block : (T) -> Unit) {
        // observeForever must be called on the main thread. The observer removes itself before
        // running block, so each LiveData drives at most one step even if its value changes again.
        observeForever(object : Observer<T> {
            override fun onChanged(value : T) {
                removeObserver(this)
                block(value)
            }
        })
    }

}
