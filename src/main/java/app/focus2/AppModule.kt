/*
 * Registers Koin factories for the PayMaya receiver screen: its screens, middlewares, validator
 * and the ReceiverScreeningStore that consumes them. The continue, analytics and screening
 * middlewares are bound under the "PayMaya" qualifier, and the store asks for exactly three
 * qualified dependencies, which resolve to those middlewares. The other arguments resolve by type
 * alone. Each is a factory, so every resolution builds a new instance.
 */
package app.focus2

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.mvi.NavigationCommand
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverPayMayaState
import app.receiver2.PromoReceiverStatusScreen
import app.receiver2.ReceiverHomeScreen
import app.receiver2.ReceiverPreCalcScreen
import app.transfer.confirm.NavigationMiddleware
import app.transfer.middleware.AnalyticsMiddleware
import app.transfer.middleware.ContinueMiddleware
import app.transfer.middleware.ReceiverScreeningMiddleware
import app.transfer3.ContinueAction
import app.transfer3.ScreenInput
import app.transfer3.TransferAction
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The shared middlewares handle PayMaya actions through the unwrap function below, which returns
 * null for any action that is not a BaseInput.
 */
object AppModule {
    /** The PayMaya screen's own continue/analytics/screening middlewares (their classes are shared with GCash). */
    private val payMaya = named("PayMaya")

    /** FormEvent2 out of the PayMaya screen's input wrapper. */
    private fun unwrap(action: TransferAction) = (action as? ScreenInput.BaseInput)?.action

    val module = module {
        factory(payMaya) {
            // Builds the continue payload from the current state: the name fields are trimmed and
            // maskedPan keeps only the last four characters. For example, number "0917123456"
            // gives "*3456". A number shorter than four characters is kept whole after the star.
            ContinueMiddleware<ReceiverPayMayaState, TransferAction, NavigationCommand>(::unwrap, ScreenInput.Done) { state ->
                ContinueAction.ContinueWithFullData(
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
                    isToPayMayaVisible = state.isToPayMayaVisible,
                    identificationStatus = state.identificationStatus,
                    isSenderActive = state.isSenderActive,
                    isReceiverActive = state.isReceiverActive
                )
            }
        }
        // Resolves its first argument by type and tags it with the "PayMaya" label.
        factory(payMaya) { AnalyticsMiddleware<ReceiverPayMayaState, TransferAction, NavigationCommand>(get(), "PayMaya", ::unwrap) }
        factory(payMaya) {
            // Gets a lambda that wraps a FormEvent2 into BaseInput, plus unwrap to take it back
            // out, so it can both read and emit screen actions.
            ReceiverScreeningMiddleware<ReceiverPayMayaState, TransferAction, NavigationCommand>(get(), get(), { ScreenInput.BaseInput(it) }, ::unwrap)
        }
        factory {
            PromoReceiverStatusScreen(
                get(),
                get(),
                get(),
                get()
            )
        }
        factory { ReceiverPreCalcScreen(get(), get(), get()) }
        factory { NavigationMiddleware<ReceiverPayMayaState, TransferAction, app.mvi.Event, NavigationCommand>() }
        factory { PromoCodeEffects<ReceiverPayMayaState, TransferAction, app.mvi.Event, NavigationCommand>(get()) }
        // Binds the TextValidator interface to NameValidator, so type-only get() calls for a
        // TextValidator receive a NameValidator.
        factory<TextValidator> {NameValidator()}
        factory { ReceiverHomeScreen(get(), get()) }
        factory {
            // The third, fourth and fifth arguments use the PayMaya qualifier. Reordering them
            // against the constructor would resolve the wrong middleware, or fail at runtime.
            ReceiverScreeningStore(
                get(), get(), get(payMaya), get(payMaya), get(payMaya), get(), get(), get(), get(), get(), get(), get()
            )
        }
    }
}
