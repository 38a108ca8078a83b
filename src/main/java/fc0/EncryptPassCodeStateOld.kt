/*
 * Older pass code state holding the typed code, a loading flag and an optional error.
 */
package fc0

import app.error.ErrorMessage

data class EncryptPassCodeStateOld(
    override val passCode: String = "",
    val loading: Boolean = false,
    val error: ErrorMessage? = null
) : PassCodeState
