/*
 * Declares the Koin graph for the receiver card screen. The middlewares, validator and store are
 * factories, so each store gets fresh instances, while the screening service and source are
 * singletons.
 */
package app.screen2

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.receiver.state.ReceiverCardStateOld
import app.residence.effects.CardCountryCheckFeature
import app.residence.effects.CardSaveEpic
import app.residence.effects.CardSelectViewModel
import app.residence.effects.ReceiverEffects
import app.screen3.CardScreenEvent
import app.screen3.CardScreenNavigation
import app.transfer3.CardInputAction
import org.koin.dsl.module
import screening.AccountStore
import screening.ScreeningServiceImpl
import screeningdata.ScreeningSource

object AppModule {
    val appModule = module {

        factory {
            CardSelectViewModel(
                repository = get(),
                errorHandler = get(),
            )
        }

        factory {
            CardCountryCheckFeature<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation>(
                repository = get(),
                analytics = get(),
                cardsRepository = get(),
            )
        }

        factory {
            ReceiverEffects<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation>(
                analytics = get(),
            )
        }

        // The explicit type argument fixes the bound type to the fully parameterised CardSaveEpic
        // that CardScreenStore requests as externalScreeningMiddleware.
        factory<CardSaveEpic<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation>> {
            CardSaveEpic(
                repository = get(),
                errorHandler = get(),
            )
        }

        // The screening service that CardSaveEpic (and the other receiver screens) submit names to.
        single<AccountStore> { ScreeningServiceImpl(get(), get(), get()) }

        // single makes every get() for ScreeningSource return the one instance created on the
        // first request.
        single { ScreeningSource(get()) }

        // Requests for TextValidator, such as the store's credentialsValidator, receive a new
        // NameValidator each time.
        factory<TextValidator> { NameValidator() }

        factory {
            // Each get() resolves by the parameter's type. If no loaded module provides that type,
            // creating the store fails.
            CardScreenStore(
                schedulersProvider = get(),
                initialState = get(),
                continueMiddleware = get(),
                cardCheckMiddleware = get(),
                analyticsMiddleware = get(),
                stringProvider = get(),
                externalScreeningMiddleware = get(),
                credentialsValidator = get(),
            )
        }
    }
}
