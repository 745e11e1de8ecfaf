package signature

import android.content.Context
import android.content.ContextWrapper
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Arrays

/**
 * Works out the 11-character app hash that an SMS must end with for the SMS Retriever to hand it
 * to this app.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {
    companion object {
        /**
         * SHA-256 of "package signature", first 9 bytes, Base64 without padding, first 11
         * characters; null if the digest is not available.
         */
        @JvmStatic
        fun getHash(packageName: String, signature: String): String? = try {
            val digest = MessageDigest.getInstance("SHA-256")
            // Package name and signature are joined by one space and UTF-8 encoded before hashing.
            digest.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
            // 9 bytes are 72 bits, which Base64 writes as exactly 12 characters; the first 11 are
            // kept.
            val hash = Arrays.copyOfRange(digest.digest(), 0, 9)
            Base64.encodeToString(hash, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11)
        } catch (e: Exception) {
            null
        }
    }
}
