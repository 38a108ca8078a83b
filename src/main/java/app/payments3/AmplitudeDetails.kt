/*
 * Analytics session data: session and device ids plus optional campaign attribution fields.
 */
package app.payments3

data class AmplitudeDetails(
    val sessionId: Long,
    val deviceId: String,
    val campaign: String?,
    val source: String?,
    val medium: String?,
    val content: String?,
)
