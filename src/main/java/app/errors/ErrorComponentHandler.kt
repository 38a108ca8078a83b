/*
 * Wraps another ErrorHandler and turns its plain ErrorMessage into a UiErrorV2 that also carries
 * an error-component state: an image, optional action text and a button. The delegate does all
 * reporting, logging and message choice. This class only picks visuals from the throwable's type
 * and pairs them with the delegate's message.
 */
package app.errors

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.error.UiErrorV2
import app.payments3.ServiceException
import strings.StringProvider
import com.zallavo.domain.providers.connectivity.NoConnectionException
import com.zallavo.ui.component.ErrorComponent.ErrorAction
import com.zallavo.ui.component.ErrorComponent.ErrorButtonType as ActionType
import com.zallavo.ui.component.ErrorComponent.ErrorImage
import com.zallavo.ui.component.ErrorComponent.ErrorState as ErrorSealedState
import com.zallavo.ui.component.ErrorComponent.ImageState as ImageSource
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R

internal class ErrorComponentHandler(
  private val delegate: ErrorHandler,
  private val stringProvider: StringProvider
) : ErrorHandler {

  /**
   * Every argument goes to the delegate unchanged, so dispatching and any caller-supplied handlers
   * run before a state is built. The early return inside let is a non-local return from handle.
   */
  override fun handle(
    throwable: Throwable,
    notifyDispatcher: Boolean,
    noConnectionHandler: ((NoConnectionException) -> ErrorMessage)?,
    apiErrorHandler: ((ServiceException) -> ErrorMessage)?,
    otherErrorHandler: ((Throwable) -> ErrorMessage?)?
  ): ErrorMessage =
    delegate
      .handle(throwable, notifyDispatcher, noConnectionHandler, apiErrorHandler, otherErrorHandler)
      .let { errorMessage ->
        // Results that already carry a component state are passed through unchanged.
        if (errorMessage is UiErrorV2) return errorMessage

        // The branch depends on the throwable, not on the message. A ServiceException whose
        // apiErrorHandler supplied custom text still gets the LOAD_DATA_ERROR image. No-connection
        // gets a REFRESH-typed reload button and no action text. Service and other errors share
        // the pull-to-refresh text and a contact-support button, differing only in image.
        val errorState: ErrorSealedState.Error = when (throwable) {
          is NoConnectionException -> ErrorSealedState.Error(
            message = errorMessage.message,
            image = ImageSource.Predefined(ErrorImage.NO_INTERNET),
            action = ErrorAction.Exist(
              type = ActionType.REFRESH,
              button = Button.ButtonState(
                title = stringProvider.getString(R.string.error_reload),
                loading = false
              )
            )
          )
          is ServiceException -> ErrorSealedState.Error(
            message = errorMessage.message,
            actionText = stringProvider.getString(R.string.pull_to_refresh_error_action),
            image = ImageSource.Predefined(ErrorImage.LOAD_DATA_ERROR),
            action = ErrorAction.Exist(
              button = Button.ButtonState(
                title = stringProvider.getString(R.string.general_error_contact_support),
                loading = false
              )
            )
          )
          else -> ErrorSealedState.Error(
            message = errorMessage.message,
            actionText = stringProvider.getString(R.string.pull_to_refresh_error_action),
            image = ImageSource.Predefined(ErrorImage.SOMETHING_WENT_WRONG),
            action = ErrorAction.Exist(
              button = Button.ButtonState(
                title = stringProvider.getString(R.string.general_error_contact_support),
                loading = false
              )
            )
          )
        }

        // The delegate's original message is passed along with the built state, so caller-provided
        // message text is kept.
        UiErrorV2.create(errorMessage, errorState)
      }
}
