/*
 * One entry point turns a throwable into an ErrorMessage, with optional mapping callbacks for
 * no-connection, service and other errors, and a notifyDispatcher flag that defaults to true.
 */
package app.error

import app.payments3.ServiceException
import com.zallavo.domain.providers.connectivity.NoConnectionException

interface ErrorHandler {
    fun handle(
        throwable: Throwable,
        notifyDispatcher: Boolean = true,
        noConnectionHandler: ((NoConnectionException) -> ErrorMessage)? = null,
        apiErrorHandler: ((ServiceException) -> ErrorMessage)? = null,
        otherErrorHandler: ((Throwable) -> ErrorMessage?)? = null,
    ): ErrorMessage
}
