/*
 * Holds two checks: a non-empty string test and a connectivity test. Every other function here is
 * an alias that calls one of them.
 */
package app.media

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

object NetworkUtils {
    val TAG: String = NetworkUtils::class.java.simpleName

    /**
     * Null and zero-length strings both give false, and any exception is logged with false
     * returned.
     */
    fun isNotEmpty(str: String?): Boolean {
        var result = false

        try {
            result = str != null && str.isNotEmpty()
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }

        return result
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        // With a null context, the safe call yields null and the non-nullable cast then throws.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        // False when there is no active network. Otherwise the network must be both connected and
        // available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable

    }

    /** The same check under the name some callers use. */
    fun isOnline(context: Context?): Boolean = isNetworkAvailable(context)

    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    fun isValidString(str: String?): Boolean = isNotEmpty(str)

    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    fun isInternetAvailable(context: Context?): Boolean = isNetworkAvailable(context)

    fun internetIsConnected(context: Context?): Boolean = isNetworkAvailable(context)
}
