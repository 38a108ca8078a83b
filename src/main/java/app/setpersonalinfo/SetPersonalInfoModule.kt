/*
 * Koin registrations for the personal-info screen: a view model built around a store resolved with
 * the given starting state, a qualified presenter combining a parcelable state holder with the
 * input method manager, and an unqualified factory that reads the current state from a resolved
 * state holder. Every entry is a factory, so each lookup creates a new instance.
 */
package app.setpersonalinfo

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import com.zallavo.presentation.fragments.setpersonalinfo.SetPersonalInfoStateParcelable
import com.zallavo.presentation.fragments.setpersonalinfo.toDomainState
import com.zallavo.presentation.fragments.setpersonalinfo.toStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object SetPersonalInfoModule {

    val qualifier = named("SetPersonalInfoV2")

    val module: Module = module {
        // The state must be passed as a parameter at lookup; it is forwarded unchanged to resolve
        // the store.
        factory { (state: PersonalInfoState) ->
            SetPersonalInfoViewModel(
                store = get { parametersOf(state) },
                router = get(),
                stringProvider = get()
            )
        }
        // Must be requested with this qualifier; a lookup without it will not match this
        // definition.
        factory(qualifier) {
            createInputMethodStore(get())
        }

        factory { extractState(get<StateHolder<PersonalInfoState, SetPersonalInfoStateParcelable>>()) }
    }

    private fun createInputMethodStore(
        inputMethodManager: InputMethodManager
    ): Presenter<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute, SetPersonalInfoStateParcelable, SetPersonalInfoViewModel> {
        return Presenter(
            createStateHolder(),
            inputMethodManager
        )
    }

    private fun extractState(
        stateHolder: StateHolder<PersonalInfoState, SetPersonalInfoStateParcelable>
    ): PersonalInfoState {
        // Returns whatever state the holder has at lookup time; later changes are not reflected in
        // the returned value.
        return stateHolder.currentState()
    }

    // Converts the screen state to and from its parcelable form
    private fun createStateHolder() =
        object : StateHolder<PersonalInfoState, SetPersonalInfoStateParcelable>() {
            override fun toParcelable(state: PersonalInfoState): SetPersonalInfoStateParcelable =
                state.toStateParcelable()

            override fun fromParcelable(parcelable: SetPersonalInfoStateParcelable): PersonalInfoState =
                parcelable.toDomainState()
        }
}
