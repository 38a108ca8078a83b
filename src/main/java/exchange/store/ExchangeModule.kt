package exchange.store

import app.tordania.TordaNiaMiddleware
import app.state3.TordaNiaState
import org.koin.core.module.Module
import org.koin.dsl.module

object ExchangeModule {

    /**
     * Every definition is a factory, so each lookup builds a new reducer, middleware and store.
     */
    val koinModule: Module = module {
        factory { ExchangeReducer() }
        factory { TordaNiaMiddleware(get(), get()) }
        // The initial state is passed as the first definition parameter
        factory { (initialState: TordaNiaState) ->
            ExchangeStore(get(), get(), get(), initialState)
        }
    }
}
