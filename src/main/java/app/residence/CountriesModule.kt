/*
 * Koin wiring for the countries screen: a view model built around a CountriesStore seeded with a
 * caller-supplied CountriesState, a qualified Presenter that saves and restores that state through
 * a parcelable mapper, and a factory exposing the current state of an injected StateHolder. The
 * state passed to the view model factory is forwarded as a parameter to the store factory, so both
 * must be resolved with the same parameter shape.
 */
package app.residence

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.residence.countries.CountriesStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import residence.CountriesState
import countries.CountriesStore
import feature.rateus.epic.RateUsEpic

object CountriesModule {
    private val countriesQualifier: StringQualifier = named("CountriesDialog")

    /**
     * Public read-only access to the qualifier the Presenter factory is registered under.
     */
    val qualifier: StringQualifier
        get() = countriesQualifier

    val module: Module = module {
        // Callers must supply a CountriesState via parametersOf; it is passed on unchanged to
        // resolve the store.
        factory { (state: CountriesState) ->
            CountriesViewModel(
                store = get(parameters = { parametersOf(state) }),
            )
        }
        factory(qualifier = countriesQualifier) {
            createInputMethodStore(
                inputMethodManager = get<InputMethodManager>(),
            )
        }

        // The store starts from the state the presenter was created with; RateUsEpic reports the
        // selected country.
        factory { (state: CountriesState) -> CountriesStore(get(), state, RateUsEpic) }
        factory {
            // Each resolution reads the holder's state at that moment rather than a cached copy.
            unwrapState(
                stateHolder = get()
            )
        }
    }

    private fun createInputMethodStore(inputMethodManager: InputMethodManager): Presenter<CountriesState, residence.CountryAction, residence.CountrySelectionAction, app.mvi.NavigationCommand, CountriesStateParcelable, CountriesViewModel> =
        Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )

    private fun unwrapState(
        stateHolder: StateHolder<residence.CountriesState, CountriesStateParcelable>,
    ): residence.CountriesState =
        stateHolder.currentState()

    private fun createStateMapper() = CountriesStateMapper()

    private class CountriesStateMapper :
        StateHolder<residence.CountriesState, CountriesStateParcelable>() {

        override fun toParcelable(state: residence.CountriesState): CountriesStateParcelable =
            state.toCountriesParcelable()

        override fun fromParcelable(parcelable: CountriesStateParcelable): residence.CountriesState =
            parcelable.fromCountriesParcelable()
    }
}
