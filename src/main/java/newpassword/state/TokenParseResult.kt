/*
 * Store events for token parsing; its one case carries an error message.
 */
package newpassword.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class TokenParseResult : Event {

    data class TokenParseError(val error: ErrorMessage) : TokenParseResult()
}
