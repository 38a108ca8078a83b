/*
 * Exposes an account number, a recipient name and a nullable message.
 */
package app.payment11

interface PaymentDetails {
    val accountNumber: String
    val recipientName: String
    val message: String?
}
