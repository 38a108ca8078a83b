/*
 * Turns the transfers screen's navigation commands into router calls. Most commands open a fixed
 * screen or build its initial state from the command's fields. Withdrawal-form commands go to
 * routeNavigationCommand, which picks the screen by provider alias. The injected store is handed
 * to BasePresenter, and this class adds only navigation and back handling.
 */
package transfers.presentation

import app.di7.AppComponent
import app.externalcard.topup.FenveTraState
import app.navigation.screens.CardPaymentScreen
import app.navigation.screens.CardProviderUnavailableScreen
import app.navigation.screens.FenveTraScreen
import app.navigation.screens.ExternalCardWithdrawalScreen
import app.navigation.screens.FundsLinkScreen
import app.navigation.screens.NearbySearchScreen
import app.navigation.screens.IxviLixFormScreen
import app.navigation.screens.PreCalcScreen
import app.navigation.screens.ScanQrCodeScreen
import app.navigation.screens.WithdrawalFormScreen
import app.payments2.PaymentProviderType
import app.payments3.Flow
import app.ixvilix.IxviLixState
import app.share.ShareStore
import app.transfer.state2.WithdrawalFormState
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersNavigation
import app.transfers.state.TransfersNavigation.GoToHome
import app.transfers.state.TransfersNavigation.GoToNearbySearch
import app.transfers.state.TransfersNavigation.GoToZaltaFen
import app.transfers.state.TransfersNavigation.GoToScanQrCode
import app.transfers.state.TransfersNavigation.GoToTopUpCard
import app.transfers.state.TransfersNavigation.GoToTelraTor
import app.transfers.state.TransfersNavigation.GoToTransactions
import app.transfers.state.TransfersNavigation.GoToWithdrawalForm
import app.transfers.state.TransfersState
import cardpayment.state.CardPaymentState
import mvi.BasePresenter
import payment.PaymentState

class TransfersPresenter(
    private val router: AppComponent,
    store: ShareStore,
) : BasePresenter<TransfersState, TransfersAction, app.mvi.Event, TransfersNavigation>(
    store = store
) {

    /**
     * GoToHome is matched by equality rather than with is, so it is compared as a single object.
     * The other branches check types and read the fields of the matched command.
     */
    override fun handleNavigation(navigationCommand: TransfersNavigation) {

        when (navigationCommand) {

            is GoToTelraTor -> {
                // The currency comes from the optional source account. With no account,
                // selectedCurrency is null and no currency is preselected.
                router.navigateTo(
                    FenveTraScreen(
                        FenveTraState(
                            selectedCurrency = navigationCommand.sourceAccount?.currency,
                        )
                    )
                )
            }

            is GoToWithdrawalForm -> {
                routeNavigationCommand(navigationCommand)
            }

            is GoToTransactions -> {
                router.navigateTo(CardProviderUnavailableScreen)
            }

            is GoToTopUpCard -> {
                // Opens card payment in top-up mode with isWalletWithdrawalFlow set. The initial
                // method ids are built from the command's method, and startWithPreCalc is false.
                router.navigateTo(
                    CardPaymentScreen(
                        cardPaymentFlow = Flow.TopUpFlow(isWalletWithdrawalFlow = true),
                        initialArgs = CardPaymentState.InitialArgs.MethodIds.of(navigationCommand.method),
                        startWithPreCalc = false,
                    )
                )
            }

            is GoToScanQrCode -> {
                router.navigateTo(ScanQrCodeScreen())
            }

            is GoToNearbySearch -> {
                // The source account is passed on as is, including null.
                router.navigateTo(
                    NearbySearchScreen(
                        navigationCommand.sourceAccount
                    )
                )
            }

            is GoToZaltaFen -> {
                router.navigateTo(FundsLinkScreen)
            }

            GoToHome -> {
                router.navigateTo(PreCalcScreen)
            }
        }
    }

    /**
     * The provider alias chooses the destination. TO_INTERNAL gets currency and initial phone, and
     * TO_CARD gets only currency. Any other alias opens the generic form with account, alias and
     * option. Example: alias TO_CARD with no source account opens ExternalCardWithdrawalScreen
     * with PaymentState(selectedCurrency = null), and the command's providerOption is not used.
     */
    private fun routeNavigationCommand(navigationCommand: GoToWithdrawalForm) {
        when (navigationCommand.providerAlias) {
            PaymentProviderType.TO_INTERNAL -> {
                router.navigateTo(
                    IxviLixFormScreen(
                        IxviLixState(
                            selectedCurrency = navigationCommand.sourceAccount?.currency,
                            initialPhone = navigationCommand.initialPhone
                        )
                    )
                )
            }

            PaymentProviderType.TO_CARD -> {
                router.navigateTo(
                    ExternalCardWithdrawalScreen(
                        PaymentState(selectedCurrency = navigationCommand.sourceAccount?.currency)
                    )
                )
            }

            else -> {
                // Only this branch passes the whole source account and the alias itself, so the
                // generic form receives which provider and option were chosen.
                router.navigateTo(
                    WithdrawalFormScreen(
                        WithdrawalFormState(
                            selectedSourceAccount = navigationCommand.sourceAccount,
                            selectedDestinationProviderAlias = navigationCommand.providerAlias,
                            selectedDestinationProviderOption = navigationCommand.providerOption,
                        )
                    )
                )
            }
        }
    }

    /**
     * Always leaves through the router and returns true, so the back press is reported as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
