/*
 * Koin bindings for the repeat pre-calculation screen, joined with RepeatPrecalcKoinModule's
 * module into one list. A factory under qualifier builds a Presenter whose StateSerializer
 * converts RepeatPreCalcState to and from its parcelable form. An unqualified factory builds
 * CalculationPresenter from a state passed as a parameter, and another reads the current state
 * from a StateHolder.
 */
package app.precalc

import android.view.inputmethod.InputMethodManager
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.precalc2.RepeatPrecalcKoinModule
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object RepeatPreCalcModule {

    val qualifier: StringQualifier = named("RepeatPreCalcV2")

    val modules: List<Module> = module {
        // The caller must pass the RepeatPreCalcState as parameter 0, and it is forwarded to the
        // store lookup.
        factory { params ->
            val state = params.elementAt<RepeatPreCalcState>(0, RepeatPreCalcState::class)

            CalculationPresenter(
                store = get(
                    parameters = { parametersOf(state) }
                ),
                router = get(),
                calculationNavigation = get(qualifier = RepeatPrecalcKoinModule.qualifier)
            )
        }
        factory(qualifier) {
            createFactory(
                inputMethodManager = get(),
            )
        }
        // Because this is a factory, each lookup of RepeatPreCalcState reads the holder's current
        // state afresh.
        factory {
            extractState(get())
        }
    }.plus(RepeatPrecalcKoinModule.module)

    private fun createFactory(
        inputMethodManager: InputMethodManager,
    ) = Presenter<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation, RepeatPreCalcStateParcelable, CalculationPresenter>(
        stateHolder = createSerializer(),
        inputMethodManager = inputMethodManager,
    )

    private fun extractState(
        stateHolder: StateHolder<RepeatPreCalcState, RepeatPreCalcStateParcelable>,
    ) = stateHolder.currentState()

    private fun createSerializer() = StateSerializer()

    /**
     * Both directions delegate to the mapper extensions, so saving and restoring go through the
     * same field mapping.
     */
    private class StateSerializer : StateHolder<RepeatPreCalcState, RepeatPreCalcStateParcelable>() {

        override fun toParcelable(
            state: RepeatPreCalcState,
        ): RepeatPreCalcStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(
            parcelable: RepeatPreCalcStateParcelable,
        ): RepeatPreCalcState {
            return parcelable.toState()
        }
    }
}
