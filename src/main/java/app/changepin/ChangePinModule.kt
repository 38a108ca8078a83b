/*
 * Koin module for the change-PIN screen: a new CardsEpic is built on each request, and
 * ChangePinStore takes its initial state as a parameter, with that epic as middleware.
 */
package app.changepin

import app.cards2.CardsEpic
import app.cardpin.state.CardChangePinCodeState
import org.koin.core.module.Module
import org.koin.dsl.module

object ChangePinModule {
    val module: Module = module {
        factory<CardsEpic> { CardsEpic(get()) }

        factory { (initialState: CardChangePinCodeState) ->
            ChangePinStore(
                schedulersProvider = get(),
                initialState = initialState,
                changePinCodeCheckMiddleware = get()
            )
        }
    }
}
