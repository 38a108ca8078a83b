/*
 * Registers the transfer flow's Koin factory definitions, so each lookup builds a fresh instance.
 * registerDefinitions runs inside the module builder and adds one factory per top-level create
 * function. Each create function resolves its constructor arguments from the calling Scope with
 * get(), mostly inferring each type from the parameter it fills. Koin keys each definition by the
 * lambda's return type, so callers request that type rather than anything named after the create
 * function. Only the WbankTransferStore definition takes a caller-supplied parameter.
 */
package app.di6

import app.payment7.PromoCodeEffects
import app.calculator.NameValidator
import app.calculator.TextValidator
import app.receiver.state.ReceiverPixState
import app.receiver.state.ReceiverWbankState
import app.transfer3.AccountAction
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormAction
import app.receiver2.ConfirmTransferEffects
import app.receiver2.PayerActor
import app.receiver2.PaymentEffects
import app.receiver2.ReceiverAddressScreen
import app.receiver2.ReceiverCalcLoader
import app.receiver2.ReceiverScreenAltViewModel
import app.receiver2.RecipientsEffects
import app.receiver2.ReviewReceiverScreen
import app.receiver2.SelectPixAccountActor
import app.receiver2.SelectWbankAccountActor
import app.receiver2.SummaryReceiverScreen
import app.receiver2.TalnoVioEpic
import app.screen.Amplitude3
import app.transfer.confirm.NavigationMiddleware
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Koin module with the factory definitions of the transfer flow.
 */
object ServiceModule {

    /**
     * Each lambda runs with the resolving Scope as receiver, which is passed on as this.
     */
    private fun registerDefinitions(serviceModule: Module) {
        serviceModule.factory { createUserService(this) }
        serviceModule.factory { createSessionService(this) }
        serviceModule.factory { createAccountService(this) }
        serviceModule.factory { createCardService(this) }
        serviceModule.factory { createInvoiceService(this) }
        serviceModule.factory { createBillService(this) }
        serviceModule.factory { createTransferService(this) }
        serviceModule.factory { createPixService(this) }
        serviceModule.factory { createEmptyService(this) }
        serviceModule.factory { createLimitService(this) }
        serviceModule.factory { createClockService(this) }
        serviceModule.factory { createAuthService(this) }
        serviceModule.factory { createReportService(this) }
        serviceModule.factory { createStatementService(this) }
        serviceModule.factory { createNotificationService(this) }
        // The destructured parameter must be supplied at lookup, for example via
        // parametersOf(state), and becomes the store's initial state.
        serviceModule.factory { (state: ReceiverWbankState) -> createPaymentFlow(this, state) }
    }

    /**
     * Built once when ServiceModule is first accessed; registerDefinitions fills it through the
     * builder's receiver.
     */
    val module: Module = module {
        ServiceModule.registerDefinitions(this)
    }
}

/**
 * Everything except initialState is resolved from the scope, so each dependency type needs a
 * definition in some loaded module or creation throws.
 */
private fun createPaymentFlow(scope: Scope, state: ReceiverWbankState) = WbankTransferStore(
    schedulersProvider = scope.get(),
    initialState = state,
    continueMiddleware = scope.get(),
    analyticsMiddleware = scope.get(),
    receiverScreeningMiddleware = scope.get(),
    receiverIFSCValidationMiddleware = scope.get(),
    stringProvider = scope.get(),
    applyPromoCodeMiddleware = scope.get(),
    transferCalculationMiddleware = scope.get(),
    promoCodeNavigationMiddleware = scope.get(),
    clearPromoCodeMiddleware = scope.get(),
    credentialsValidator = scope.get(),
    editSumMiddleware = scope.get(),
    receiverBanksRetrieverMiddleware = scope.get(),
    receiverBankBranchesRetrieverMiddleware = scope.get(),
    receiverWbankAccountSelectMiddleware = scope.get(),
    receiverWbankRecalculateMiddleware = scope.get()
)

private fun createUserService(scope: Scope) = TalnoVioEpic<ReceiverWbankState, AccountAction, TransferFormAction>(
    errorHandler = scope.get()
)

/**
 * The explicit Amplitude3 type argument makes Koin look up that definition rather than one for the
 * parameter's declared type.
 */
private fun createSessionService(scope: Scope) = PaymentEffects<ReceiverWbankState, AccountAction, TransferFormAction>(
    analytics = scope.get(),
    amplitude = scope.get<Amplitude3>()
)

private fun createAccountService(scope: Scope) = SummaryReceiverScreen<ReceiverWbankState, AccountAction, TransferFormAction>(
    repository = scope.get(),
    errorHandler = scope.get()
)

private fun createCardService(scope: Scope) = PayerActor<ReceiverWbankState, AccountAction, TransferFormAction>(
    repository = scope.get()
)

private fun createInvoiceService(scope: Scope) = RecipientsEffects<ReceiverWbankState, AccountAction, TransferFormAction>(
    repository = scope.get()
)

private fun createBillService(scope: Scope) = ReceiverCalcLoader<ReceiverWbankState, AccountAction, TransferFormAction>(
    repository = scope.get()
)

private fun createTransferService(scope: Scope) = ReceiverScreenAltViewModel(
    repository = scope.get(),
    appErrorHandler = scope.get(),
    analytics = scope.get(),
    promoCodeRepository = scope.get()
)

private fun createPixService(scope: Scope) = ReviewReceiverScreen(
    repository = scope.get(),
    appErrorHandler = scope.get(),
    analytics = scope.get()
)

/**
 * Takes no dependencies, so the scope goes unused; its app.mvi.Event type argument is shared only
 * with the PromoCodeEffects builder.
 */
private fun createEmptyService(scope: Scope) = NavigationMiddleware<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>()

private fun createLimitService(scope: Scope) = PromoCodeEffects<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>(
    promoCodeRepository = scope.get()
)

// Registered under the TextValidator interface
private fun createClockService(scope: Scope): TextValidator = NameValidator()

private fun createAuthService(scope: Scope) = ReceiverAddressScreen(
    repository = scope.get(),
    analytics = scope.get()
)

/**
 * Resolves the Amplitude3 definition for analytics, as the PaymentEffects builder does.
 */
private fun createReportService(scope: Scope) = SelectWbankAccountActor<ReceiverWbankState, AccountAction, TransferFormAction>(
    schedulersProvider = scope.get(),
    selectWbankAccountRepository = scope.get(),
    analytics = scope.get<Amplitude3>()
)

/**
 * Parameterised with ReceiverPixState and TransferEvent2 instead of the ReceiverWbankState and
 * actions used by the other generic builders.
 */
private fun createStatementService(scope: Scope) = SelectPixAccountActor<ReceiverPixState, TransferEvent2>(
    schedulersProvider = scope.get(),
    selectPixAccountRepository = scope.get(),
    analytics = scope.get<Amplitude3>()
)

private fun createNotificationService(scope: Scope) = ConfirmTransferEffects(
    repository = scope.get(),
    appErrorHandler = scope.get()
)
