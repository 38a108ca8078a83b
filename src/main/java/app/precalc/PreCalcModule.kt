/*
 * Declares the Koin bindings for the pre-calculation screen. A factory builds PreCalcPresenter,
 * resolving its two navigation handlers through the qualifiers of two other modules. A second,
 * qualified factory builds a Presenter that saves and restores PreCalcState through
 * PreCalcStateParcelable. The exposed list also includes both navigation modules, so loading
 * modules registers the handler bindings those factories resolve.
 */
package app.precalc

import android.view.inputmethod.InputMethodManager
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.precalc2.PrecalcKoinModule as CalculationNavigationModule
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcStateParcelable
import com.zallavo.presentation.fragments.c2c.precalc.toModel
import com.zallavo.presentation.fragments.c2c.precalc.toParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import precalc.PreCalcModule as TransactionsNavigationModule

object PreCalcModule {
    private val preCalcQualifier = named("PreCalcFragmentV2")
    val modules: List<Module> = module {
        factory<PreCalcPresenter> {
            PreCalcPresenter(
                store = get(),
                router = get(),
                calculationNavigation = get(CalculationNavigationModule.qualifier),
                transactionsNavigation = get(TransactionsNavigationModule.qualifier),
                stringProvider = get()
            )
        }

        // Registered under preCalcQualifier, so callers must pass that qualifier to resolve it; as
        // a factory, each request builds a new Presenter and state mapper.
        factory<Presenter<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation, PreCalcStateParcelable, PreCalcPresenter>>(preCalcQualifier) {
            createStateController(
                get<InputMethodManager>()
            )
        }
    } + CalculationNavigationModule.module + TransactionsNavigationModule.module

    private fun createStateController(
        inputMethodManager: InputMethodManager
    ): Presenter<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation, PreCalcStateParcelable, PreCalcPresenter> {
        return Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager
        )
    }

    /**
     * Both directions delegate to the toParcelable and toModel extension mappers, so state
     * survives a save and restore only as far as those mappers carry it.
     */
    private fun createStateMapper() = object : StateHolder<PreCalcState, PreCalcStateParcelable>() {
        override fun toParcelable(state: PreCalcState): PreCalcStateParcelable = state.toParcelable()

        override fun fromParcelable(parcelable: PreCalcStateParcelable): PreCalcState = parcelable.toModel()
    }

    /**
     * Exposes the private qualifier so other code can request the qualified Presenter binding.
     */
    val qualifier: StringQualifier get() = preCalcQualifier
}
