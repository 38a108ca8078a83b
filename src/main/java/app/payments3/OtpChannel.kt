/*
 * Lists the channels a one-time password can come through, plus UNKNOWN.
 */
package app.payments3

enum class OtpChannel {
    SMS,
    BLIK_OTP,
    UNKNOWN
}
