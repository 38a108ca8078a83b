package errors

/**
 * Gives the text to show for a server error, looked up by the error's name or code; null when
 * there is none.
 */
fun interface ErrorMessageResolver {
    fun resolve(key: String): CharSequence?
}
