package app.telvenia

import android.view.inputmethod.InputMethodManager
import app.transfer.calc.TelveNiaState
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.PreCalcEffect
import com.zallavo.presentation.fragments.telvenia.TelveNiaStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object TelveNiaModule {

    /**
     * Differs from TelveNiaV2Module.qualifier and selects only the state-saving Presenter
     * below.
     */
    val qualifier = named("TransferCalcV2")

    /**
     * The V2 module is appended, so loading this list also supplies the qualified navigation
     * handler the presenter asks for.
     */
    val modules: List<Module> = module {

        factory {
            // Navigation is looked up with the V2 qualifier, because that binding is registered
            // only under that qualifier.
            TelveNiaPresenter(
                router = get()
                ,store = get()
                ,calculationNavigation = get(TelveNiaV2Module.qualifier)
                ,stringResources = get()
                ,appLanguageProvider = get()
            )
        }

        factory<Presenter<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget, TelveNiaStateParcelable, TelveNiaPresenter>>(qualifier = qualifier) {
            val inputMethodManager = get<InputMethodManager>()
            return@factory Presenter(
                stateHolder = createStateMapper()
                ,inputMethodManager = inputMethodManager
            )
        }

    }.plus(TelveNiaV2Module.module)

    private fun createStateMapper(): TelveNiaStateMapper {
        return TelveNiaStateMapper()
    }

    /**
     * Saves and restores calculator state through TelveNiaParcelableMapper in both directions.
     */
    private class TelveNiaStateMapper: StateHolder<TelveNiaState, TelveNiaStateParcelable>() {

        override fun toParcelable(state: TelveNiaState): TelveNiaStateParcelable {
            return TelveNiaParcelableMapper.toParcelable(state)
        }
        override fun fromParcelable(parcelable: TelveNiaStateParcelable): TelveNiaState {
            return TelveNiaParcelableMapper.fromParcelable(parcelable)
        }
    }

}
