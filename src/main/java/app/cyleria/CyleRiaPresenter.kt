/*
 * Drives the transfer OTP confirmation screen on top of TransferConfirmOtpStore. It starts the
 * store's flow as soon as it is built, closes the screen on back, and turns the payment result
 * command into the payment result screen.
 */
package app.cyleria

import mvi.BasePresenter
import app.di7.AppComponent
import otpstore.TransferConfirmOtpStore
import app.payment.flow.PaymentResultV2StateOld
import app.navigation.screens.PaymentResultScreen
import transferotp.CyleRiaAction
import transferotp.CyleRiaEvent
import transferotp.CyleRiaNavigationCommand
import transferotp.CyleRiaState

class CyleRiaPresenter(
    store: TransferConfirmOtpStore,
    private val router: AppComponent
) : BasePresenter<
        CyleRiaState,
        CyleRiaAction,
        CyleRiaEvent,
        CyleRiaNavigationCommand
        >(store) {

    init {
        // Runs during construction, so every new presenter instance dispatches Start again.
        dispatch(CyleRiaAction.Initial.Start)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: CyleRiaNavigationCommand) {
        when (navigationCommand) {
            is CyleRiaNavigationCommand.GoToPaymentResult -> {
                val data = navigationCommand.data
                // Copies the three fields of the command's data into the PaymentResultV2StateOld
                // that PaymentResultScreen takes.
                val paymentResultV2State = PaymentResultV2StateOld(
                    paymentIdHash = data.paymentIdHash,
                    extra = data.transferResult,
                    hasReceipt = data.hasReceipt
                )
                router.replaceScreen(PaymentResultScreen(paymentResultV2State))
            }
        }
    }
}
