/*
 * Turns navigation commands from the payment-result store into router calls. handleNavigation
 * routes the simple commands directly: a close either resets to the dashboard or exits, while
 * support, receipt, verification, rate-us and notification screens are pushed with navigateTo. A
 * GoToNextPaymentStep command goes to processStateCommand. It picks the next screen from the
 * concrete PaymentStatus and swaps it in with replaceScreen. For the ACS, 3DS2 and redirect
 * statuses it first dispatches a verification event, which carries the payment method name from
 * the private TransferResult extension at the end of the file.
 */
package app.paymentresult

import mvi.BasePresenter
import app.di7.AppComponent
import language.AppLanguageProvider
import strings.StringProvider
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.ZaltaVoScreen
import app.navigation.screens.QuestionnaireScreen2
import app.navigation.screens.RateUsDialogScreen
import app.navigation.screens.ReceiptScreen
import app.navigation.screens.RequestNotificationsDialogScreen
import app.navigation.screens.TopUpGatewayScreen
import app.navigation.screens.CyleRiaScreen
import app.payment.flow.CopyAction
import app.payment.flow.EventMarker
import app.payment.flow.NavigationCommand
import app.payment.flow.PaymentResultV2State
import app.payment.flow.RoutingTarget
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferEvent
import app.payment.flow.TransferResult
import app.payment5.PaymentStatus
import app.payments3.OtpChannel
import app.topup.gateway.PaymentWebData
import app.transaction.reducer.PaymentResultStore
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import screen.ScreenType

/**
 * The store is only handed to BasePresenter and is not kept as a field here. The other three
 * dependencies are used to build and open screens.
 */
class PaymentResultV2Presenter(
    private val router: AppComponent,
    store: PaymentResultStore,
    private val stringProvider: StringProvider,
    private val appLanguageProvider: AppLanguageProvider,
) : BasePresenter<PaymentResultV2State, TransferEvent, CopyAction, EventMarker>(store) {

    // region Navigation handlers
    override fun handleNavigation(navigationCommand: EventMarker) {
        // Branches on the command's type, and an EventMarker that matches no branch leaves
        // navigation unchanged. Object commands such as GoToSupport, GoToRateUs and BackPressed
        // are matched by equality; the others are matched with is.
        when (navigationCommand) {
            is NavigationCommand.Close -> when (navigationCommand.routingTarget) {
                // DASHBOARD starts a new root with a fresh DashboardScreen, whereas BACK only
                // calls exit().
                RoutingTarget.DASHBOARD -> {
                    router.newRootScreen(DashboardScreen())
                }
                RoutingTarget.BACK -> {
                    router.exit()
                }
            }
            is NavigationCommand.GoToNextPaymentStep -> processStateCommand(navigationCommand)

            // These commands push screens with navigateTo, unlike the payment-step path, which
            // uses replaceScreen.
            NavigationCommand.GoToSupport -> router.navigateTo(ChatExecutorScreen())
            is NavigationCommand.GoToReceipt -> {
                // The receipt screen takes both the payment hash and the receipt ids from the
                // command, plus stringProvider.
                router.navigateTo(
                    ReceiptScreen(
                        paymentIdHash = navigationCommand.paymentIdHash,
                        receiptIds = navigationCommand.receiptIds,
                        stringProvider = stringProvider
                    )
                )
            }
            is NavigationCommand.GoToVerification -> router.navigateTo(WelvoNoScreen)
            NavigationCommand.GoToRateUs -> router.navigateTo(
                RateUsDialogScreen(PaymentResultV2Fragment::class.java, stringProvider = stringProvider)
            )
            is NavigationCommand.GoToRequestNotificationsPermissionsDialog -> {
                router.navigateTo(RequestNotificationsDialogScreen(ScreenType.PAYMENT_RESULT))
            }
            // BackPressed and a Close to BACK both end in the same exit() call.
            NavigationCommand.BackPressed -> {
                router.exit()
            }
        }
    }

    /**
     * Checks the status against each PaymentStatus case in turn. The first match replaces the
     * current screen, and a status that matches none does nothing. Every replacement carries
     * paymentIdHash. All targets except ZaltaVoScreen also get extra, refreshType, stringProvider
     * and hasReceipt.
     */
    private fun processStateCommand(command: NavigationCommand.GoToNextPaymentStep) {
        val status = command.status
        if (status is PaymentStatus.ConfirmationRequired) {
            // For example, ConfirmationRequired with confirmationType BLIK_OTP opens
            // CyleRiaScreen, which gets no confirmationId. Any other channel opens ZaltaVoScreen
            // with just the hash and confirmationId.
            if (status.confirmationType == OtpChannel.BLIK_OTP) {
                router.replaceScreen(
                    CyleRiaScreen(
                        paymentIdHash = command.paymentIdHash,
                        paymentExtra = command.extra,
                        refreshType = command.refreshType,
                        stringProvider = stringProvider,
                        hasReceipt = command.hasReceipt
                    )
                )
            } else {
                router.replaceScreen(
                    ZaltaVoScreen(
                        paymentIdHash = command.paymentIdHash,
                        confirmationId = status.confirmationId
                    )
                )
            }
        } else if (status is PaymentStatus.External) {
            // This is a plain external URL, so isExternalRedirectStatus is false here. Every
            // redirect status below that uses External sets it to true. Neither this case nor
            // ConfirmationRequired dispatches a verification event.
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.External(url = status.externalUrl, isExternalRedirectStatus = false),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.Acs) {
            // Dispatches NeedAcs before replacing the screen. The event holds the method name from
            // the transfer extra, or an empty string when extra is not a TransferExtra.
            // Threeds2CheckRequired below sends the same event.
            dispatch(ScreenEvent.VerificationResult.NeedAcs(command.extra.method))
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.Acs(
                        url = status.baseUrl,
                        terminalUrl = status.terminalUrl,
                        paReq = status.paReq,
                        md = status.md
                    ),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.Threeds2CheckRequired) {
            // Sends the same NeedAcs event as the Acs branch, but the gateway gets a Threeds2
            // payload made of url and body.
            dispatch(ScreenEvent.VerificationResult.NeedAcs(command.extra.method))
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.Threeds2(
                        url = status.url,
                        body = status.body,
                    ),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.RedirectRequiredSofort) {
            // Each redirect status dispatches NeedRedirect before replacing the screen. Sofort,
            // Sepa and Blik all build the same External payload, with only the URL and
            // isExternalRedirectStatus set to true.
            dispatch(ScreenEvent.VerificationResult.NeedRedirect(command.extra.method))
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.External(url = status.url, isExternalRedirectStatus = true),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.RedirectRequiredSepa) {
            dispatch(ScreenEvent.VerificationResult.NeedRedirect(command.extra.method))
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.External(url = status.url, isExternalRedirectStatus = true),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.RedirectRequiredJccDecrypted) {
            // JccDecrypted keeps its own payload type, carrying url, method and body, rather than
            // using External. Here status.method is the status's own field, separate from the
            // command.extra.method used in the event.
            dispatch(ScreenEvent.VerificationResult.NeedRedirect(command.extra.method))
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.JccDecrypted(
                        url = status.url,
                        method = status.method,
                        body = status.body
                    ),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.RedirectRequiredBlik) {
            dispatch(ScreenEvent.VerificationResult.NeedRedirect(command.extra.method))
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.External(url = status.url, isExternalRedirectStatus = true),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.RedirectRequiredCard) {
            // Unlike the other External redirects, the card case also passes the status's method
            // and body.
            dispatch(ScreenEvent.VerificationResult.NeedRedirect(command.extra.method))
            router.replaceScreen(
                TopUpGatewayScreen(
                    paymentIdHash = command.paymentIdHash,
                    externalUrl = PaymentWebData.External(
                        url = status.url,
                        method = status.method,
                        body = status.body,
                        isExternalRedirectStatus = true
                    ),
                    extra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt
                )
            )
        } else if (status is PaymentStatus.QuestionnaireRequired) {
            // The questionnaire screen is the only target that gets appLanguageProvider, and no
            // event is dispatched before it.
            router.replaceScreen(
                QuestionnaireScreen2(
                    paymentIdHash = command.paymentIdHash,
                    questionnaireData = status.questionnaireData,
                    paymentExtra = command.extra,
                    refreshType = command.refreshType,
                    stringProvider = stringProvider,
                    hasReceipt = command.hasReceipt,
                    appLanguageProvider = appLanguageProvider
                )
            )
        }
    }
    // endregion
}

/** The payment method's name that the verification results carry; empty for a transfer with no extra. */
private val TransferResult.method: String
    get() = (this as? TransferResult.TransferExtra)?.methodV2Type?.name.orEmpty()
