/*
 * Event hierarchy with two error families, each wrapping an ErrorMessage, so period errors stay
 * distinct from other statement errors.
 */
package statement

import app.error.ErrorMessage
import app.mvi.Event

sealed class StatementErrorBase : Event {
    sealed class StatementErrorAction : StatementErrorBase() {
        data class Error(val uiError: ErrorMessage) : StatementErrorAction()
    }

    sealed class StatementPeriodErrorBase : StatementErrorBase() {
        data class Error(val uiError: ErrorMessage) : StatementPeriodErrorBase()
    }
}
