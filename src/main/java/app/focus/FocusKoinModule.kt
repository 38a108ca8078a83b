/*
 * Wires the receiver screen's store and its collaborators into Koin, with every definition a
 * factory, so each `get()` builds a fresh instance. Three middlewares are bound under the GCash
 * qualifier, and the store's factory asks for them with that qualifier. The store's other
 * dependencies are resolved without a qualifier, so the graph must hold unqualified definitions of
 * those types. The shared `unwrap` lets the generic middlewares read the `FormEvent2` inside the
 * screen's `SenderAction2` wrapper.
 */
package app.focus

import app.receiver2.PreCalcReceiverScreen
import app.receiver2.PromoReceiverScreen
import app.receiver2.ReceiverBasicScreen
import app.payment7.PromoCodeEffects
import app.transfer.confirm.NavigationMiddleware
import app.calculator.NameValidator
import app.calculator.TextValidator
import app.mvi.NavigationCommand
import app.receiver.state.MeldeTecState
import app.transfer.middleware.AnalyticsMiddleware
import app.transfer.middleware.ContinueMiddleware
import app.transfer.middleware.ReceiverScreeningMiddleware
import app.transfer3.ContinueAction2
import app.transfer3.FormInput
import app.transfer3.SenderAction2
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Holds the screen's Koin definitions and the qualifier that keeps its middleware bindings apart
 * from other bindings of the same classes.
 */
object FocusKoinModule {
    /** The GCash screen's own continue/analytics/screening middlewares (their classes are shared with PayMaya). */
    private val gcash = named("GCash")

    /** FormEvent2 out of the GCash screen's input wrapper. */
    private fun unwrap(action: SenderAction2) = (action as? FormInput.BaseInput)?.action

    /**
     * The module is built once when the object is first used, and its factory lambdas run again on
     * each resolution.
     */
    val koinModule: Module = module {
        factory(gcash) {
            // Builds the full-data continue action from the current state. Names are trimmed, and
            // `maskedPan` keeps only the last four characters of `number`, so "1234567890" becomes
            // "*7890". A number shorter than four characters is kept whole after the star.
            ContinueMiddleware<MeldeTecState, SenderAction2, NavigationCommand>(unwrap = ::unwrap, done = FormInput.Done) { state ->
                ContinueAction2.ContinueWithFullData(
                    precalc = state.preCalc,
                    firstName = state.firstName.trim(),
                    lastName = state.lastName.trim(),
                    middleName = state.middleName.trim(),
                    countyFrom = state.countyFrom,
                    countyTo = state.countyTo,
                    maskedPan = "*" + state.number.takeLast(4),
                    number = state.number,
                    methods = state.methods,
                    promoCode = state.promoCode,
                    isToGcashVisible = state.isToGcashVisible,
                    identificationStatus = state.identificationStatus,
                    isSenderActive = state.isSenderActive,
                    isReceiverActive = state.isReceiverActive
                )
            }
        }
        // Passes the fixed method label "GCash" to the analytics middleware.
        factory(gcash) { AnalyticsMiddleware<MeldeTecState, SenderAction2, NavigationCommand>(analytics = get(), method = "GCash", unwrap = ::unwrap) }
        factory(gcash) {
            // `wrap` puts the screening middleware's `FormEvent2` results back into `BaseInput`,
            // so they re-enter the store as `SenderAction2`.
            ReceiverScreeningMiddleware<MeldeTecState, SenderAction2, NavigationCommand>(
                repository = get(),
                errorHandler = get(),
                wrap = { FormInput.BaseInput(it) },
                unwrap = ::unwrap
            )
        }
        factory { PromoReceiverScreen(repository = get(), appErrorHandler = get(), analytics = get(), promoCodeRepository = get()) }
        factory { PreCalcReceiverScreen(repository = get(), appErrorHandler = get(), analytics = get()) }
        factory { NavigationMiddleware<MeldeTecState, SenderAction2, app.mvi.Event, NavigationCommand>() }
        factory { PromoCodeEffects<MeldeTecState, SenderAction2, app.mvi.Event, NavigationCommand>(promoCodeRepository = get()) }
        // The cast makes Koin register this definition under `TextValidator`, so
        // `get<TextValidator>()` resolves to a `NameValidator`.
        factory { NameValidator() as TextValidator }
        factory {
            ReceiverBasicScreen(
                repository = get(),
                analytics = get()
            )
        }
        factory {
            // The three middlewares passed with `get(gcash)` must use the same qualifier as their
            // factories above. An unqualified lookup would not match those bindings.
            ReceiverScreenStore(
                schedulersProvider = get(),
                initialState = get(),
                continueMiddleware = get(gcash),
                analyticsMiddleware = get(gcash),
                receiverScreeningMiddleware = get(gcash),
                stringProvider = get(),
                applyPromoCodeMiddleware = get(),
                transferCalculationMiddleware = get(),
                promoCodeNavigationMiddleware = get(),
                clearPromoCodeMiddleware = get(),
                credentialsValidator = get(),
                editSumMiddleware = get()
            )
        }
    }
}
