/*
 * Registers a Koin module in which every binding is a factory, so each request builds a fresh
 * object. Each Scope builder resolves its constructor arguments from the requesting scope with
 * get(). The Location2 builder needs the most dependencies, including schedulers, a state reducer,
 * an error mapper and the objects built by the other builders. Creation fails if any of them has
 * no definition in the graph.
 */
package app.card.form

import app.cardinput.AddCardMiddleware
import app.cardinput.CalculationEpic
import app.cardinput.CardDetailsMiddleware
import app.cardinput.CardInputMiddleware
import app.cardinput.CardTrackingEpic
import app.cardinput.ErrorEpicConfig
import app.screen.Navigator
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CardKoinModule {
    /**
     * Each factory lambda hands its ParametersHolder to a builder. Because these are factory
     * definitions, two requests for the same type give two separate instances rather than a shared
     * one.
     */
    val module: Module = module {
        factory { createCardValidator(it) }
        factory { createCardInteractor(it) }
        factory { createCardPresenter(it) }
        factory { createCardRepository(it) }
        factory { createCardAnalytics() }
        factory { createCardFormPresenter(it) }
        factory { createCardScreenController(it) }
    }

    private fun Scope.createCardValidator(data: ParametersHolder) = CardDetailsMiddleware(
        cardsRepository = get(),
        errorHandler = get()
    )

    private fun Scope.createCardInteractor(data: ParametersHolder) = AddCardMiddleware(
        transferMethodRepository = get(),
        screenActions = get(),
        cardsRepository = get(),
    )

    /**
     * The navigation argument names Navigator explicitly, so Koin looks up that binding instead of
     * inferring the type from the parameter.
     */
    private fun Scope.createCardPresenter(data: ParametersHolder) = CardInputMiddleware(
        screenActions = get(),
        navigation = get<Navigator>(),
    )

    private fun Scope.createCardRepository(data: ParametersHolder) = CardTrackingEpic(
        screenActions = get(),
    )

    /**
     * This builder has no Scope receiver and resolves nothing, so ErrorEpicConfig is built with
     * its no-argument constructor.
     */
    private fun createCardAnalytics() = ErrorEpicConfig()

    private fun Scope.createCardFormPresenter(data: ParametersHolder) = CalculationEpic(
        screenActions = get(),
        transferRepository = get(),
        errorHandler = get(),
    )

    private fun Scope.createCardScreenController(data: ParametersHolder) = Location2(
        schedulers = get(),
        stateReducer = get(),
        cardValidator = get(),
        cardInteractor = get(),
        cardAnalytics = get(),
        transferMethodRepository = get(),
        screenActions = get(),
        errorHandler = get(),
        errorMapper = get(),
    )
}
