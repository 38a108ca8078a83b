package tordania

import android.view.inputmethod.InputMethodManager
import app.state3.Action2
import app.state3.CloseState
import app.state3.GoalState
import app.state3.TordaNiaState
import com.zallavo.presentation.fragments.tordania.TordaNiaParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The goal close screen: its presenter (with exchange.store.ExchangeStore, which ExchangeModule
 * builds from the state) and, under the qualifier, the Presenter helper with its state mapper.
 */
object TordaNiaModule {

    val qualifier = named("TordaNia")

    val module = module {
        factory { (state: TordaNiaState) ->
            TordaNiaViewModel(router = get(), store = get { parametersOf(state) })
        }
        factory(qualifier) {
            Presenter<TordaNiaState, Action2, CloseState, GoalState, TordaNiaParcelable, TordaNiaViewModel>(
                TordaNiaStateMapper(), get<InputMethodManager>()
            )
        }
    }

    private class TordaNiaStateMapper : StateHolder<TordaNiaState, TordaNiaParcelable>() {
        override fun toParcelable(state: TordaNiaState) = state.toParcelable()
        override fun fromParcelable(parcelable: TordaNiaParcelable) = parcelable.toState()
    }
}
