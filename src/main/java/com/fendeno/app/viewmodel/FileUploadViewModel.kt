package com.fendeno.app.viewmodel

import android.graphics.Bitmap
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.network.ApiClientHolder3
import app.network.LiveDataResultCallbackZ2
import app.network.LiveDataVoidCallback
import app.network.VoidLiveDataCallback
import api.model.ApiResponse
import api.model.Attachment
import api.model.FileUploadResponse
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
     * Indexed by position in uploadFileAt, so the order of this list must match the ids callers
     * pass.
     */
    val files : ArrayList<Attachment> = ArrayList()

    fun submitUpload(
        request : HashMap<String , Any>?
    ) : MutableLiveData<ApiResponse<FileUploadResponse>> {
        val data = MutableLiveData<ApiResponse<FileUploadResponse>>()
        fileUploadRepository.client.O0(request).enqueue(LiveDataResultCallbackZ2(data))
        return data
    }

    /**
     * Throws IndexOutOfBounds if id is outside files, and NullPointerException if upload is null
     * when a request is built.
     */
    fun uploadFileAt(
        upload : FileUploadResponse? , id : Int
    ) : MutableLiveData<ApiResponse<Void>> {
        val file = files[id]

        // for video thumbnail
        if (file.type == "VIDEO") {
            var thumbnailRequest : RequestBody? = null
            try {
                val bs = ByteArrayOutputStream()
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
                val body = MutableLiveData<Any>()
                fileUploadRepository.client.F1(
                    upload!!.fileName , accept , thumbnailRequest
                ).enqueue(VoidLiveDataCallback(body))
                // The mapped LiveData has no observer, so it never runs; the thumbnail result is
                // not waited for or reported.
                body.map {
                    return@map
                }
            }
        }


        // for every file type
        var fileRequest : RequestBody? = null
        // statSize is a Long; toInt truncates files over Int.MAX_VALUE bytes, and a negative size
        // (unknown) would make the body slice invalid.
        val fileSize : Int? = file.parcelFileDescriptor?.statSize?.toInt()
        try {
            // Reads the whole file into memory; a missing descriptor makes FileInputStream fail
            // and the error path below is taken.
            val inputStream =
                BufferedInputStream(FileInputStream(file.parcelFileDescriptor?.fileDescriptor))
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

        // Any read failure ends here with an already-set error value instead of a network call.
        return if (fileRequest != null) {
            val url = upload!!.url
            val data = MutableLiveData<ApiResponse<Void>>()
            fileUploadRepository.client.Z2(
                url , fileRequest
            ).enqueue(LiveDataVoidCallback(data))
            data
        } else {
            MutableLiveData<ApiResponse<Void>>().apply {
                value = ApiResponse.error("Something went wrong, please try again!")
            }
        }
    }

}
