/*
 * Carries the login result: a profile plus access and refresh tokens with their expiry values.
 */
package api.model

data class OtpResponse(
    val user: ProfileResponse,
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long,
    val refreshTokenExpiresAt: Long
)
