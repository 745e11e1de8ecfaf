/*
 * Pairs a url string with a key string, both declared non-nullable.
 */
package api.model

data class UploadFileResponse(
    val url: String, val key: String
)
