/*
 * Wires the goal-currency creation screen into Koin: a presenter built for a given state, a
 * qualified Presenter wrapper that saves and restores that state, and a binding that reads the
 * current state back out of a StateHolder. The presenter's store gets the same state object that
 * the presenter factory was given.
 */
package app.calneto

import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object GoalCreateCurrencyModule {

    /**
     * Use this qualifier to fetch the Presenter wrapper, so it is not confused with other
     * Presenter bindings of different type arguments.
     */
    val qualifier: StringQualifier = named("GoalCreateCurrency")

    val module: Module = module {
        // Callers must pass a GoalCreateCurrencyState as a parameter; without it this factory
        // cannot resolve.
        factory { (state: GoalCreateCurrencyState) ->
            GoalCreateCurrencyPresenter(
                router = get(),
                store = get {
                    // Hands the incoming state on to the store's own factory, so the store starts
                    // from it.
                    parametersOf(
                        state
                    )
                },
            )
        }
        // Every resolution creates a new state holder, so saved state is not shared between
        // Presenter instances.
        factory(qualifier) {
            Presenter<
                    GoalCreateCurrencyState,
                    GoalEvent,
                    CreateGoalResult,
                    GoalNavigationEffect,
                    GoalCreateCurrencyStateParcelable,
                    GoalCreateCurrencyPresenter,
                    >(
                stateHolder = GoalCreateCurrencyStateHolder(),
                inputMethodManager = get(),
            )
        }
        // Resolves the state by asking the registered StateHolder for its current value rather
        // than building a fresh one.
        factory<GoalCreateCurrencyState> {
            get<StateHolder<GoalCreateCurrencyState, GoalCreateCurrencyStateParcelable>>().currentState()
        }
    }

    /**
     * Bridges the state and its parcelable form by delegating both directions to the mapping
     * extensions.
     */
    private class GoalCreateCurrencyStateHolder : StateHolder<
            GoalCreateCurrencyState,
            GoalCreateCurrencyStateParcelable,
            >() {

        override fun toParcelable(state: GoalCreateCurrencyState): GoalCreateCurrencyStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: GoalCreateCurrencyStateParcelable): GoalCreateCurrencyState =
            parcelable.fromParcelable()
    }
}
