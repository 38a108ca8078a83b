/*
 * Holds two flags from a phone check: registration and password setup.
 */
package app.auth2

data class CheckPhoneResult(val phoneIsRegistered: Boolean, val needSetPassword: Boolean)
