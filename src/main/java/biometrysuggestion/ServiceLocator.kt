/*
 * Registers two factories, so each lookup builds a new object. One is the sheet's view model,
 * which needs the sheet's state as a parameter. The other is the Presenter under the
 * UseBiometrySuggestion qualifier, whose state holder saves and restores that state through the
 * mapper functions.
 */
package biometrysuggestion

import android.view.inputmethod.InputMethodManager
import biometry.BiometryAction
import biometry.BiometryEffect
import biometry.UseBiometrySuggestionState
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin definitions of the biometry suggestion sheet: its presenter, started from the sheet's state
 * (the store comes from content.ContentModule), and the qualified state-keeping Presenter.
 */
object ServiceLocator {

    val UseBiometrySuggestionPresenter: StringQualifier = named("UseBiometrySuggestion")

    val module: Module = module {
        // The state is passed on through parametersOf to resolve the store, so the store's
        // definition must accept that parameter.
        factory { (state: UseBiometrySuggestionState) ->
            UseBiometrySuggestionViewModel(store = get { parametersOf(state) })
        }
        factory(UseBiometrySuggestionPresenter) {
            Presenter<UseBiometrySuggestionState, BiometryAction, BiometryEffect, Any, UseBiometrySuggestionStateParcelable, UseBiometrySuggestionViewModel>(
                stateHolder = UseBiometrySuggestionStateHolder(),
                inputMethodManager = get<InputMethodManager>()
            )
        }
    }

    private class UseBiometrySuggestionStateHolder :
        StateHolder<UseBiometrySuggestionState, UseBiometrySuggestionStateParcelable>() {
        /**
         * Package-qualified because the bare name would resolve to this override and make it call
         * itself.
         */
        override fun toParcelable(state: UseBiometrySuggestionState) = biometrysuggestion.toParcelable(state)
        override fun fromParcelable(parcelable: UseBiometrySuggestionStateParcelable) = toState(parcelable)
    }
}
