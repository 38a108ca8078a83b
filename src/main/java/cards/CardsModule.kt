/*
 * Wires the cards screen into Koin, and the resulting list also carries the list, history and
 * actions card modules. The presenter factory takes a CardsState parameter. It forwards that state
 * to the CardsStore and resolves two command handlers by the qualifiers the history and actions
 * modules expose. The view is a Presenter built around a new CardsStateHolder, which converts
 * state to and from CardsStateParcelable. The state definition reads the current state from a
 * resolved StateHolder.
 */
package cards

import app.screen.StartStopListener
import android.view.inputmethod.InputMethodManager
import cardactions.ActionsCardsModule
import app.cards.history.HistoryCardsModule
import app.cards3.CardNavigation
import app.cards3.CardOperationNavigation
import app.cards3.CardsAction
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.FreezeState
import cards.store.CardsStore
import com.zallavo.presentation.fragments.cards.CardsStateParcelable
import app.listcards.ListCardsModule
import app.di7.AppComponent
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.CommandHandler
import mvi.Presenter
import mvi.StateHolder

object CardsModule {

    val qualifier = named("Cards")

    /**
     * Module plus Module yields a List<Module>, with the cards definitions first. The presenter
     * needs the qualified handlers from the history and actions modules, so all four must be
     * loaded together.
     */
    val modules: List<Module> = module {
        registerDefinitions()
    } + ListCardsModule.module + HistoryCardsModule.module + ActionsCardsModule.module

    private fun Module.registerDefinitions() {
        // Callers must supply the CardsState through parametersOf. Being a factory, each
        // resolution builds a new presenter.
        factory { (state: CardsState) -> createPresenter(state) }
        // Koin keys definitions by class without type arguments, so the qualifier keeps this
        // Presenter apart from other screens' Presenter definitions.
        factory(qualifier) { createView(get()) }
        factory { createState(get()) }
    }

    private fun Scope.createPresenter(state: CardsState): CardsPresenter {
        // The same state is passed on, so the store starts from the state the presenter was
        // requested with.
        val store: CardsStore = get { parametersOf(state) }
        val router: AppComponent = get()
        // Resolved by the qualifier declared in HistoryCardsModule. Without that module loaded
        // this lookup fails.
        val historyNav = get<CommandHandler<CardOperationNavigation>>(HistoryCardsModule.historyCardsQualifier)
        val actionsNav = get<CommandHandler<CardNavigation>>(ActionsCardsModule.qualifier)
        val analytics: StartStopListener = get()
        return CardsPresenter(
            store = store,
            router = router,
            historyNavigation = historyNav,
            actionsNavigation = actionsNav,
            analytics = analytics,
        )
    }

    private fun createView(
        inputMethodManager: InputMethodManager
    ): Presenter<
        CardsState,
        CardsMessage,
        FreezeState,
        CardsAction,
        CardsStateParcelable,
        CardsPresenter,
        > = Presenter(CardsStateHolder(), inputMethodManager)

    /**
     * Returns whatever state the holder currently reports.
     */
    private fun createState(
        stateHolder: StateHolder<CardsState, CardsStateParcelable>
    ): CardsState = stateHolder.currentState()

    class CardsStateHolder : StateHolder<CardsState, CardsStateParcelable>() {

        override fun toParcelable(state: CardsState) = state.toParcelable()

        override fun fromParcelable(wrappedState: CardsStateParcelable) =
            wrappedState.toState()
    }
}
