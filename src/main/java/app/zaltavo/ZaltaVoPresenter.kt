/*
 * Presenter for the payment confirmation screen. It hands the store to BasePresenter and turns the
 * navigation commands it receives into router calls. A result command opens the payment result
 * screen, with a status that depends on whether an unrecoverable error is present. Close opens a
 * mail link, and back press exits the screen.
 */
package app.zaltavo

import app.confirmation2.CodeConfirmationStore
import app.di7.AppComponent
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.PaymentResultScreen
import app.payment.flow.PaymentResultV2StateOld
import app.payments3.PaymentState
import mvi.BasePresenter
import com.zallavo.wallet.R
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation
import strings.StringProvider
import app.payment5.PaymentStatus

class ZaltaVoPresenter(
    private val stringProvider: StringProvider,
    private val router: AppComponent,
    store: CodeConfirmationStore
) : BasePresenter<
        ZaltaVoState,
        ConfirmationEvent,
        ConfirmationOutcome,
        ResultNavigation
>(store) {

    // Returns true after exiting, which marks the press as handled.
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: ResultNavigation) {
        when (navigationCommand) {
            is ResultNavigation.NavigateToResultScreen -> {
                val unrecoverableError = navigationCommand.unrecoverableError

                // Only whether the error is present matters, not what it contains: a non-null
                // error gives Error(true, null), and a null error shows the payment as in progress
                // with PAYMENT_IN_PROGRESS.
                val status = if (unrecoverableError != null)
                    PaymentStatus.Error(true, null)
                else
                    PaymentStatus.InProgress(false, PaymentState.PAYMENT_IN_PROGRESS)

                val resultState = PaymentResultV2StateOld(
                    paymentIdHash = navigationCommand.paymentIdHash,
                    status = status
                )
                
                router.navigateTo(PaymentResultScreen(resultState))
            }

            ResultNavigation.Close -> {
                // The address comes from the R.string.mail resource and opens through an external
                // mailto screen rather than closing this one.
                router.navigateTo(ExternalUriScreen.mailTo(stringProvider.getString(R.string.mail)))
            }
        }
    }

}
