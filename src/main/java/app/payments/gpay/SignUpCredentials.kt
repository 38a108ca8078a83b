/*
 * Both names may be null, but the non-null type requires an email.
 */
package app.payments.gpay

data class SignUpCredentials(val firstName: String?, val lastName: String?, val email: String)
