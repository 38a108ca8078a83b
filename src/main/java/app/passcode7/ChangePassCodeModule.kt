/*
 * Registers two Koin factories. The first builds ChangePassCodePresenter from a PassCodeStore that
 * receives the initial ChangePassCodeState as a parameter. The second, under a qualifier, builds a
 * generic Presenter that pairs a state mapper with the InputMethodManager. The mapper delegates to
 * the extension functions that convert state to and from ChangePassCodeStateParcelable.
 */
package app.passcode7

import android.view.inputmethod.InputMethodManager
import app.passcode.PassCodeStore
import app.passcode4.ChangePassCodeState
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.passcode.change.ChangePassCodeStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ChangePassCodeModule {
    val qualifier = named("ChangePassCodeV2")

    val module = module {
        // Callers must pass a ChangePassCodeState through parametersOf; it is forwarded unchanged
        // to the PassCodeStore definition.
        factory { (change: ChangePassCodeState) ->
            ChangePassCodePresenter(
                router = get(),
                store = get<PassCodeStore> {
                    parametersOf(change)
                }
            )
        }

        factory<Presenter<ChangePassCodeState, PassCodeEvent, PassCodeResult, PassCodeEffect, ChangePassCodeStateParcelable, ChangePassCodePresenter>>(
            qualifier
        ) { Presenter(ChangePassCodeStateMapper(), get<InputMethodManager>()) }
    }

    private class ChangePassCodeStateMapper :
        StateHolder<ChangePassCodeState, ChangePassCodeStateParcelable>() {

        override fun toParcelable(state: ChangePassCodeState): ChangePassCodeStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: ChangePassCodeStateParcelable): ChangePassCodeState =
            parcelable.toState()
    }
}
