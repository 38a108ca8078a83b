/*
 * Registers Koin factories that build the exchange screen's store together with its two epics and
 * its reducer. Each factory calls a local function with the definition's scope and parameters.
 * createStore resolves the other three objects from that same scope. Because every definition is a
 * factory, each store request builds new epics and a new reducer. Whoever requests the store must
 * pass the initial ExchangeResultState as the first parameter.
 */
package app.exchange

import exchangemvi.ExchangeResultState
import exchange2.ExchangeEpic
import exchange2.TimeoutEpic
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ExchangeModule {

    val module: org.koin.core.module.Module = module {
        fun createMiddleware(
            scope: Scope,
            parameters: ParametersHolder
        ): ExchangeEpic {
            // The epic's single constructor argument is resolved by its type from the Koin graph.
            return ExchangeEpic(scope.get())
        }

        fun createTimeoutMiddleware(
            scope: Scope,
            parameters: ParametersHolder
        ): TimeoutEpic {
            return TimeoutEpic(scope.get())
        }

        fun createReducer(
            scope: Scope,
            parameters: ParametersHolder
        ): ExchangeReducer {
            return ExchangeReducer()
        }

        // The initial state is supplied as the first injection parameter
        fun createStore(
            scope: Scope,
            parameters: ParametersHolder
        ): ExchangeStore {
            return ExchangeStore(
                schedulersProvider = scope.get(),
                middleware = scope.get<ExchangeEpic>(),
                timeoutMiddleware = scope.get<TimeoutEpic>(),
                exchangeResultReducer = scope.get<ExchangeReducer>(),
                initialState = parameters.elementAt(0, ExchangeResultState::class)
            )
        }

        // Inside the factory lambda, this is the resolving scope and it is the ParametersHolder,
        // so each local function gets both directly.
        factory { ::createMiddleware.invoke(this, it) }

        factory { ::createTimeoutMiddleware.invoke(this, it) }

        factory { ::createReducer.invoke(this, it) }

        factory { ::createStore.invoke(this, it) }
    }
}
