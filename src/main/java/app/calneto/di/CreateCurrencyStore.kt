package app.calneto.di

import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import app.calneto.middleware.CreateCurrencyMiddleware
import app.calneto.middleware.CurrencySelectMiddleware
import app.calneto.middleware.InitCurrencyMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider
import com.zallavo.domain.stores.goalcreatecurrency.middlewares.DateCheckMiddleware

class CreateCurrencyStore(
    createMiddleware : CreateCurrencyMiddleware,
    dateCheckMiddleware : DateCheckMiddleware,
    initMiddleware : InitCurrencyMiddleware,
    currencySelectMiddleware : CurrencySelectMiddleware,
    schedulersProvider: SchedulersProvider,
    initialState: GoalCreateCurrencyState,
) : MviStore<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>(
    schedulersProvider,
    CreateCurrencyReducer(),
    setOf(
        createMiddleware,
        dateCheckMiddleware,
        initMiddleware,
        currencySelectMiddleware,
    ),
    initialState,
)
