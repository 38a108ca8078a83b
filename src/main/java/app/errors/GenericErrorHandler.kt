/*
 * Turns a throwable into an ErrorMessage, first reporting it to the ErrorStream if asked. It
 * classifies by type: no connection, service error or anything else. Each case logs, at INFO for
 * the first two and WARN otherwise, then uses the caller's handler when given. Without a handler,
 * it builds a default from string and drawable resources.
 */
package app.errors

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.error.ErrorStream
import app.payments3.CodedException
import app.payments3.ErrorWithCode2
import app.payments3.ServiceException
import strings.StringProvider
import app.rx.logError
import com.zallavo.domain.providers.connectivity.NoConnectionException
import com.zallavo.wallet.R
import org.slf4j.Logger
import org.slf4j.event.Level

internal class GenericErrorHandler(
  private val dispatcher: ErrorStream,
  private val stringProvider: StringProvider,
  private val logger: Logger
) : ErrorHandler {

  override fun handle(
    throwable: Throwable,
    notifyDispatcher: Boolean,
    noConnectionHandler: ((NoConnectionException) -> ErrorMessage)?,
    apiErrorHandler: ((ServiceException) -> ErrorMessage)?,
    otherErrorHandler: ((Throwable) -> ErrorMessage?)?
  ): ErrorMessage {
    // Reporting comes before classification, so the stream is notified even when a custom handler
    // then supplies the message.
    if (notifyDispatcher) {
      dispatcher.report(throwable)
    }

    return when (throwable) {
      is NoConnectionException -> {
        logger.logError(throwable, Level.INFO)
        // Only this default sets isGoToSupportAvailable explicitly to false; the other defaults
        // leave it to the factory.
        noConnectionHandler?.invoke(throwable) ?: ErrorMessage.Factory.create(
          message = stringProvider.getString(R.string.no_network_connection),
          imageResId = R.drawable.ic_no_connection,
          animatedResourceId = R.raw.animation_no_connection,
          isGoToSupportAvailable = false
        )
      }
      is ServiceException -> {
        logger.logError(throwable, Level.INFO)

        // ErrorWithCode2 is tested first, so it wins over CodedException if a throwable is both,
        // and its message is used as is. For CodedException, the two known codes map to fixed
        // strings and ignore the exception's own message. Any other code, or another
        // ServiceException, uses its message, or the general API text if that is null.
        apiErrorHandler?.invoke(throwable) ?: ErrorMessage.Factory.create(
          message = when (throwable) {
            is ErrorWithCode2 -> throwable.message
            is CodedException -> when (throwable.code) {
              "PASSWORD_ALREADY_USED" -> stringProvider.getString(R.string.password_expired_used_password_error_text)
              "INVALID_STATE" -> stringProvider.getString(R.string.card_invalid_state_error)
              else -> throwable.message ?: stringProvider.getString(R.string.api_error_general_text)
            }
            else -> throwable.message ?: stringProvider.getString(R.string.api_error_general_text)
          },
          imageResId = R.drawable.ic_error_alert,
          animatedResourceId = R.raw.animation_default_error
        )
      }
      else -> {
        logger.logError(throwable, Level.WARN)
        // otherErrorHandler may return null, and a null result falls back to the general error
        // message below.
        otherErrorHandler?.invoke(throwable) ?: ErrorMessage.Factory.create(
          message = stringProvider.getString(R.string.general_error),
          imageResId = R.drawable.ic_error_alert,
          animatedResourceId = R.raw.animation_default_error
        )
      }
    }
  }
}
