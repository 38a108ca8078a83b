/*
 * Declares the Koin bindings for the country-of-residence screen: a view model built from a
 * supplied state, a presenter under the screen's qualifier, and the current state taken from a
 * state holder. The private StateMapper plugs CountryOfResidenceMapper into StateHolder, so the
 * presenter can turn state into a parcelable and back.
 */
package app.presentation.residence

import android.view.inputmethod.InputMethodManager
import app.citizenship.CountryOfResidenceState
import app.di7.AppComponent
import app.country2.CountryStore
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider
import app.toggles.ToggleSource
import com.zallavo.presentation.fragments.residence.CountryOfResidenceStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CountryOfResidenceModule {

    /**
     * Named qualifier that keeps this Presenter binding apart from other bindings of the same
     * type.
     */
    val qualifier = named("CountryOfResidenceFragment")

    val module = module {

        // View Model
        factory { (state: CountryOfResidenceState) ->
            CountryOfResidenceViewModel(
                router = get<AppComponent>(),
                stringProvider = get<StringProvider>(),
                dorraNexSource = get<ToggleSource>(),
                store = get<CountryStore> { parametersOf(state) }
            )
        }

        // Presenter
        factory(qualifier) { Presenter<CountryOfResidenceState, app.citizenship.CitizenshipAction, app.mvi.Event, app.citizenship.CitizenshipEffect, CountryOfResidenceStateParcelable, CountryOfResidenceViewModel>(StateMapper(), get<InputMethodManager>()) }

        // State
        factory {
            // As a factory, each request resolves a StateHolder again and returns its current
            // state.
            get<StateHolder<CountryOfResidenceState, CountryOfResidenceStateParcelable>>().state
        }
    }

    // Private
    private class StateMapper :
        StateHolder<CountryOfResidenceState, CountryOfResidenceStateParcelable>() {

        override fun toParcelable(state: CountryOfResidenceState): CountryOfResidenceStateParcelable =
            CountryOfResidenceMapper.toStateParcelable(state)

        override fun fromParcelable(parcelable: CountryOfResidenceStateParcelable): CountryOfResidenceState =
            CountryOfResidenceMapper.toState(parcelable)
    }
}
