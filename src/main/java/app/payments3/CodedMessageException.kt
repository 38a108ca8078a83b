/*
 * Coded exception whose code and message are both required non-null strings.
 */
package app.payments3

class CodedMessageException(override val code: String, override val message: String) :
    CodedException(code, message)
