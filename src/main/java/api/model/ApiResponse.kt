/*
 * Wraps one call's outcome as a status, an optional payload and an optional message. The two
 * factories fill only data for success and only message for error. equals and hashCode work by
 * value over all three fields.
 */
package api.model

class ApiResponse<T> (
    val status: ResultStatus,
    val data: T?,
    val message: String?
){
    companion object {
        /**
         * Success carries the payload (null for an empty 2xx reply) and leaves message null.
         */
        fun <T> success(data: T?): ApiResponse<T> = ApiResponse(ResultStatus.SUCCESS, data, null)
        /**
         * Error always leaves data null, whatever T is, so callers read message to learn the
         * reason.
         */
        fun <T> error(message: String): ApiResponse<T> = ApiResponse(ResultStatus.ERROR, null, message)
    }

    /**
     * The check is against ApiResponse<*> because T is erased at runtime, so two responses typed
     * with different T still match when status, data and message are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiResponse<*>) return false

        if (status != other.status) return false
        if (data != other.data) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiResponse(status=$status, data=$data, message=$message)"
    }
}
