package util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Response

/**
 * Small helpers shared by the Retrofit callbacks, the adapters and the models' toString.
 */
object ViewUtils {

    /**
     * True for a 2xx reply. The names label the two arguments, as in Kotlin's parameter checks.
     */
    @JvmStatic
    fun checkResponse(call: Call<*>, callName: String, response: Response<*>, responseName: String): Boolean =
        response.isSuccessful

    /** The same check without the labels. */
    @JvmStatic
    fun isSuccessful(call: Call<*>, response: Response<*>): Boolean = response.isSuccessful

    /**
     * Publishes the reply's body (null for an empty 2xx reply) as a success.
     */
    @JvmStatic
    fun <T> postResult(response: Response<T>, factory: ApiResponse.Companion, liveData: MutableLiveData<ApiResponse<T>>) {
        // Posts success whatever the reply's status, since no check is made here. LiveData's
        // setValue must run on the main thread.
        liveData.value = factory.success(response.body())
    }

    /**
     * Finishes a data class's toString: appends the value and the closing character.
     */
    @JvmStatic
    fun appendValue(builder: StringBuilder, value: Any?, end: Char): String =
        builder.append(value).append(end).toString()

    /**
     * Inflates a row against parent without attaching it; RecyclerView adds it itself.
     */
    @JvmStatic
    fun inflate(context: Context, layout: Int, parent: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(context).inflate(layout, parent, attach)

    /**
     * Uses host's context only; host and parent may be different views.
     */
    @JvmStatic
    fun inflate(host: ViewGroup, layout: Int, parent: ViewGroup?, attach: Boolean): View =
        inflate(host.context, layout, parent, attach)

    /**
     * Shows the first part of a name (already in builder) followed by the rest.
     */
    @JvmStatic
    fun setNameText(builder: StringBuilder, rest: String?, view: TextView) {
        // Appends to builder itself, so the caller's builder holds the whole name afterwards.
        view.text = builder.append(rest).toString()
    }
}
