/*
 * Registers Koin factories for the currency-creation store and its four middlewares, so each
 * request builds fresh instances. The store factory reads its initial GoalCreateCurrencyState from
 * the first definition parameter and resolves its other five constructor arguments by type from
 * the graph.
 */
package app.calneto.di

import app.goal.state2.GoalCreateCurrencyState
import app.calneto.middleware.CreateCurrencyMiddleware
import app.calneto.middleware.CurrencySelectMiddleware
import app.calneto.middleware.InitCurrencyMiddleware
import com.zallavo.domain.stores.goalcreatecurrency.middlewares.DateCheckMiddleware
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CalneToModule {

    val module = module {
        factory { createCreateMiddleware() }
        factory { createDateCheckMiddleware() }
        factory { createInitMiddleware() }
        factory { createCurrencySelectMiddleware() }
        factory {
            // Callers must pass the GoalCreateCurrencyState as parameter 0 when requesting the
            // store.
            createStore(it.elementAt(0, GoalCreateCurrencyState::class))
        }
    }

    private fun Scope.createCreateMiddleware() = CreateCurrencyMiddleware(
        get(),
        get(),
    )


    private fun Scope.createDateCheckMiddleware() = DateCheckMiddleware(
        get(),
        get(),
    )

    private fun Scope.createInitMiddleware() = InitCurrencyMiddleware(
        get(),
        get(),
    )

    private fun Scope.createCurrencySelectMiddleware() = CurrencySelectMiddleware()

    /**
     * The five get calls resolve, in order, the create, date-check, init and currency-select
     * middlewares and the SchedulersProvider, matching CreateCurrencyStore's constructor.
     */
    private fun Scope.createStore(initialState: GoalCreateCurrencyState) = CreateCurrencyStore(
        get(),
        get(),
        get(),
        get(),
        get(),
        initialState,
    )
}
