/*
 * Registers Koin factories for the forbidden-bank screen. The view model factory takes a
 * ForbiddenBankState parameter and passes it on to the store lookup. A qualified factory builds a
 * Presenter from a state mapper and the input method manager, and an unqualified one yields the
 * current state from a StateHolder. The private mapper converts state to and from its parcelable
 * form with the extension functions defined alongside.
 */
package app.forbidden.bank

import android.view.inputmethod.InputMethodManager
import app.bank.forbidden.ForbiddenBankStore
import app.bank.forbidden.model.ForbiddenBankState
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import com.zallavo.presentation.fragments.c2c.receiver.forbidden.ForbiddenBankStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ForbiddenBankModule {

    val qualifier = named("ForbiddenBankDialogFragment")

    val module = module {
        // Being a factory, each lookup creates a new view model, and the state must be supplied as
        // a Koin parameter.
        factory { (state: ForbiddenBankState) ->
            ForbiddenBankViewModel(get<ForbiddenBankStore> {
                parametersOf(state)
            }, get<AppComponent>())
        }
        factory(qualifier) { buildStore(get()) }
        factory { unwrapState(get()) }
    }

    private fun buildStore(inputMethodManager: InputMethodManager): Presenter<ForbiddenBankState, app.bank.forbidden.model.ForbiddenBankAction, app.mvi.Event, app.bank.forbidden.model.ForbiddenBankNavigation, ForbiddenBankStateParcelable, ForbiddenBankViewModel> =
        Presenter(ForbiddenBankStateMapper(), inputMethodManager)

    private fun unwrapState(stateHolder: StateHolder<ForbiddenBankState, ForbiddenBankStateParcelable>): ForbiddenBankState =
        stateHolder.currentState()

    private class ForbiddenBankStateMapper : StateHolder<ForbiddenBankState, ForbiddenBankStateParcelable>() {
        override fun toParcelable(state: ForbiddenBankState): ForbiddenBankStateParcelable = state.toParcelable()

        override fun fromParcelable(parcelable: ForbiddenBankStateParcelable): ForbiddenBankState =
            parcelable.fromParcelable()
    }
}
