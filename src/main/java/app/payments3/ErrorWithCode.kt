/*
 * Service exception carrying an integer code alongside an optional message.
 */
package app.payments3

class ErrorWithCode(val code: Int, message: String?) : ServiceException(message)
