/*
 * Wires the forgot-password confirmation screen into Koin. A FendaTorPresenter factory takes the
 * starting FendaTorState as a parameter and forwards it to the VerificationStore lookup. A
 * qualified factory builds the generic Presenter around a fresh StateHolder and the
 * InputMethodManager. An unqualified factory exposes the current FendaTorState read from a
 * resolved StateHolder, whose conversions use the FendaTorState mappers to save and restore it as
 * FendaTorStateParcelable.
 */
package fendator

import android.view.inputmethod.InputMethodManager
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.FendaTorState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.forgotpassword.confirmation.FendaTorStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object FendaTorModule {
    val qualifier = named("ForgotPasswordConfirmationV2")

    val module = module {
        // Callers must pass a FendaTorState through parametersOf when resolving; it is handed on
        // unchanged so the store starts from it.
        factory { (state: FendaTorState) ->
            FendaTorPresenter(
                router = get(),
                stringProvider = get(),
                store = get { parametersOf(state) }
            )
        }

        factory(qualifier) {
            createPresenter(get())
        }

        factory {
            extractState(get())
        }
    }

    private fun createPresenter(
        inputMethodManager: InputMethodManager
    ): Presenter<
        FendaTorState,
        ConfirmationAction,
        ConfirmationResult,
        ConfirmationNavigation,
        FendaTorStateParcelable,
        FendaTorPresenter
        > {
        return Presenter(createStateHolder(), inputMethodManager)
    }

    private fun extractState(
        stateHolder: StateHolder<
            FendaTorState,
            FendaTorStateParcelable
            >
    ): FendaTorState {
        // Throws NullPointerException when the holder has no state yet, so this factory may only
        // be resolved after a state has been set or restored.
        return stateHolder.state!!
    }

    /**
     * A new anonymous holder is made per createPresenter call, so presenters from the qualified
     * factory never share a holder.
     */
    private fun createStateHolder() =
        object : StateHolder<
            FendaTorState,
            FendaTorStateParcelable
            >() {
            override fun toParcelable(
                data: FendaTorState
            ): FendaTorStateParcelable {
                return data.toParcelable()
            }

            override fun fromParcelable(
                data: FendaTorStateParcelable
            ): FendaTorState {
                return data.fromParcelable()
            }
        }
}
