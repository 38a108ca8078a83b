package trade

import exchange.ExchangeMiddleware
import exchange.state.ExchangeState
import org.koin.dsl.module

internal object TradeModule {

    private val module = module {

        // Factory scope: every request builds a new middleware, so no stream state is shared
        // between stores.
        factory<ExchangeMiddleware> {
            ExchangeMiddleware(
                    exchangeRepository = get(),
                    paymentAnalyticsProvider = get(),
                    errorHandler = get()
            )
        }

        // The initial state must be passed as an injection parameter; each request yields a
        // separate store.
        factory<ExchangeStore> { (initialState: ExchangeState) ->
            ExchangeStore(
                    schedulersProvider = get(),
                    exchangeMiddleware = get(),
                    initialState = initialState
            )
        }
    }

    fun getModule() = module
}
