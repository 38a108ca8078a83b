/*
 * Presenter for the sender IBAN screen. It exits through the router on back press and when
 * navigation brings SenderEmptyInstance.
 */
package app.presentation.send

import app.card.form.SenderStore
import app.di7.AppComponent
import app.mvi.NavigationCommand
import app.payment.input.PaymentState
import app.payment.input.SenderEmptyState
import mvi.BasePresenter
import app.payment.input.SenderIbanState
import app.transfer3.IbanAction

internal class SenderIbanPresenter(
    store: SenderStore,
    private val router: AppComponent,
) : BasePresenter<SenderIbanState, IbanAction, Nothing, PaymentState>(store) {

    fun onCommand(command: NavigationCommand) {
        // The command must be a PaymentState, or the cast throws ClassCastException.
        handleNavigation(command as PaymentState)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: PaymentState) {
        // Any other PaymentState is ignored.
        when (navigationCommand) {
            SenderEmptyState.SenderEmptyInstance -> {
                router.exit()
            }
        }
    }
}
