/*
 * Observes the event form's two network results, picked by action. With 0 it takes a file-upload
 * reply, stores its id as photoPath and then sends the picked photo's bytes with the returned MIME
 * type, so that second upload follows the first. Any other action takes the event save reply,
 * where success with data flags events and filtered posts for refresh and closes the screen.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.EventMeetingActivity
import api.model.ApiResponse
import api.model.FileUploadResponse
import api.model.ResultStatus
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class EventMeetingObserver (var activity: EventMeetingActivity, var action:Int):Observer<Any?>{
    override fun onChanged(t: Any?) {
     when(action){
         0->{
             // Every emitted value must be an ApiResponse; any other type makes this cast throw.
             val response = t as ApiResponse<*>
             when (response.status) {
                 ResultStatus.SUCCESS -> {
                     val data = response.data as FileUploadResponse?
                     if (data != null) {
                         activity.photoPath = data.id
                         val path = activity.photoUri?.path
                         val mimeType = data.mimeType
                         // Read the picked photo fully into memory before uploading it
                         val file = File(path.toString())
                         // The whole file goes into one array sized from its length; a missing
                         // file has length 0, and opening it then throws FileNotFoundException,
                         // which is caught, so no upload starts.
                         val size = file.length().toInt()
                         val bytes = ByteArray(size)
                         try {
                             val stream = BufferedInputStream(FileInputStream(file))
                             stream.read(bytes, 0, size)
                             stream.close()
                             activity.uploadEventPhoto(mimeType, bytes)
                         } catch (e: FileNotFoundException) {
                             e.printStackTrace()
                         } catch (e: IOException) {
                             e.printStackTrace()
                         }
                     }
                 }
                 ResultStatus.ERROR -> {
                     activity.showError(response.message)
                 }
                 else -> {}
             }
         }
         else->{
             val response = t as ApiResponse<*>
             when (response.status) {
                 ResultStatus.SUCCESS -> {
                     // Loading is cleared on both success and error, but a success with null data
                     // leaves the screen open.
                     activity.setLoading(0)
                     if (response.data != null) {
                         activity.linkHelper.setEventUpdate(true)
                         activity.linkHelper.setFilterPostUpdate(true)
                         activity.finish()
                     }
                 }
                 ResultStatus.ERROR -> {
                     activity.setLoading(0)
                     activity.showError(response.message)
                 }
                 else -> {}
             }
         }
     }
    }

}
