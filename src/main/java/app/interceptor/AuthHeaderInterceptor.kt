package app.interceptor

import android.content.Context
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(val context: Context) : Interceptor {

    // Request customization: add request headers
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Requests to this storage host get none of the headers below, so the JSON content type
        // and bearer token stay off them.
        if (!chain.request().url.host.contains("s3.ap-south-1.amazonaws.com")) {
            requestBuilder.header("Content-Type", "application/json")
            val sh = context.getSharedPreferences(context.packageName, 0)
            // A missing preference, or one that fails isNotEmpty, ends up as an empty token, which
            // the next check then skips.
            var accessToken: String? = sh.all["pref_access_token"] as String?

            if (!NetworkUtils.isNotEmpty(accessToken))
                accessToken = ""

            if (NetworkUtils.isNotEmpty(accessToken)) {
                // The Authorization header is added only when the stored token passes isNotEmpty.
                requestBuilder.addHeader("Authorization", "Bearer $accessToken")
            }

            // appid is sent only when the resource string passes isNotEmpty.
            if (NetworkUtils.isNotEmpty(context.getString(R.string.appid))) {
                val appId = context.getString(R.string.appid)
                requestBuilder.addHeader("appid",appId)
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
