/*
 * Service error that carries the email address it concerns along with the message.
 */
package app.payments3

class EmailException(
    val email: String,
    message: String?
) : ServiceException(message)
