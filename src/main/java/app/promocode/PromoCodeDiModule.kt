/*
 * Registers Koin factories for the receiver-screen middlewares and for the promo code store that
 * assembles them. Each factory builds a new instance on every resolution and fills each
 * constructor argument with get(), which resolves by the parameter's declared type. The store's
 * factory therefore pulls in fresh instances of the middlewares declared alongside it, plus its
 * scheduler, initial state and string provider.
 */
package app.promocode

import app.payment7.PromoCodeEffects
import app.receiver.ReceiverScreenLoader
import app.receiver.ReceiverScreenModel
import app.receiver.ReceiverScreenViewModel
import app.receiver.ReceiverTokenEpic
import app.receiver.TokenCreationMiddleware
import app.receiver.state2.ReceiverState
import app.mvi.Event
import app.mvi.NavigationCommand
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.ScreenEvent
import org.koin.core.module.Module
import org.koin.dsl.module

object PromoCodeDiModule {

    val module: Module = module {
        factory<ReceiverScreenViewModel> {
            ReceiverScreenViewModel(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                promoCodeRepository = get(),
            )
        }

        factory<ReceiverScreenLoader> {
            ReceiverScreenLoader(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
            )
        }

        // Koin keys definitions by class, so these type arguments do not tell this factory apart
        // from another NavigationMiddleware factory with different arguments.
        factory<NavigationMiddleware<ReceiverState, ScreenEvent, Event, NavigationCommand>> {
            NavigationMiddleware()
        }

        factory<PromoCodeEffects<ReceiverState, ScreenEvent, Event, NavigationCommand>> {
            PromoCodeEffects(
                promoCodeRepository = get(),
            )
        }

        factory<ReceiverTokenEpic> {
            ReceiverTokenEpic(
                amplitudeProvider = get(),
            )
        }

        factory<ReceiverScreenModel> {
            ReceiverScreenModel(
                repository = get(),
                analytics = get(),
            )
        }

        // Each named argument must match a PromoCodeStore constructor parameter, and each
        // parameter's type must resolve to exactly one definition.
        factory<PromoCodeStore> {
            PromoCodeStore(
                schedulersProvider = get(),
                initialState = get(),
                cleverTapMiddleware = get(),
                stringProvider = get(),
                applyPromoCodeMiddleware = get(),
                transferCalculationMiddleware = get(),
                promoCodeNavigationMiddleware = get(),
                clearPromoCodeMiddleware = get(),
                editSumMiddleware = get(),
                navigationAdapterMiddleware = get(),
            )
        }

        // Registered under TokenCreationMiddleware, which is the type of the store's
        // cleverTapMiddleware parameter.
        factory<TokenCreationMiddleware<ReceiverState, ScreenEvent>> {
            TokenCreationMiddleware(
                analytics = get(),
            )
        }
    }
}
