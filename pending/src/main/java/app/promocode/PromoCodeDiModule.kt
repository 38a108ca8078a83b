package app.promocode

import app.payment7.PromoCodeEffects
import app.receiver.ReceiverScreenLoader
import app.receiver.ReceiverScreenModel
import app.receiver.ReceiverScreenViewModel
import app.receiver.ReceiverTokenEpic
import app.receiver.TokenCreationMiddleware
import app.receiver.state2.ReceiverState
import app.screen.Router
import app.screen.ScreenRouter
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.ScreenEvent
import org.koin.core.module.Module
import org.koin.dsl.module

object PromoCodeDiModule {

    val module: Module = module {
        // Every definition here is a factory, so each resolution creates a new instance; each
        // PromoCodeStore gets its own middleware objects.
        factory<ReceiverScreenViewModel> {
            ReceiverScreenViewModel(
                transferEffects = get(),
                errorHandler = get(),
                screenActions = get(),
                keyStore = get(),
            )
        }

        factory<ReceiverScreenLoader> {
            ReceiverScreenLoader(
                transferEffects = get(),
                errorHandler = get(),
                screenActions = get(),
            )
        }

        factory<NavigationMiddleware> {
            NavigationMiddleware()
        }

        factory<PromoCodeEffects> {
            PromoCodeEffects(
                keyStore = get(),
            )
        }

        // The router is registered under its base type and narrowed here.
        factory<ReceiverTokenEpic> {
            // The cast throws ClassCastException at resolution time if the registered ScreenRouter
            // instance is not a Router.
            ReceiverTokenEpic(
                router = get<ScreenRouter>() as Router,
            )
        }

        factory<ReceiverScreenModel> {
            ReceiverScreenModel(
                keyRepository = get(),
                screenActions = get(),
            )
        }

        // Every constructor argument is resolved from the graph, including initialState; Koin
        // throws at creation if any definition is missing.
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

        // Koin keys definitions by class, so the generic arguments are not part of the lookup;
        // PromoCodeStore's cleverTapMiddleware resolves to this definition.
        factory<TokenCreationMiddleware<ReceiverState, ScreenEvent>> {
            TokenCreationMiddleware(
                screenActions = get(),
            )
        }
    }
}
