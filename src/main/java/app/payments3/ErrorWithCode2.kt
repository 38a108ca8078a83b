/*
 * Exception carrying a string code and message, both handed to CodedException.
 */
package app.payments3

class ErrorWithCode2(
    override val code: String,
    override val message: String
) : CodedException(code, message)
