/*
 * Registers the country list screen in Koin with three factories: the presenter, a qualified store
 * built from an InputMethodManager and a parcel mapper, and a CountryListState. The presenter
 * expects the initial state as its first definition parameter and passes it on to the store
 * lookup. The state factory reads the current state out of a StateHolder resolved from the
 * container.
 */
package countrylist

import android.view.inputmethod.InputMethodManager
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import app.residence.country.CountrySelectionAction
import com.zallavo.presentation.fragments.countrylist.CountryListParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object CountryListModule {

    val countryListQualifier: StringQualifier = named("CountryList")

    val module: Module = module(createdAtStart = false) {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {

        factory { params -> createPresenter(params) }

        factory(countryListQualifier) { createStore() }

        factory { createState() }
    }

    // The first definition parameter is the initial state handed on to the store.
    private fun Scope.createPresenter(params: ParametersHolder): CountryListPresenter {
        val state = params.elementAt<CountryListState>(0, CountryListState::class)
        return CountryListPresenter(
            router = get(),
            store = get(parameters = { parametersOf(state) })
        )
    }

    private fun Scope.createStore() = newStore(get())

    private fun Scope.createState() = stateOf(get())

    private fun newStore(
        inputMethodManager: InputMethodManager
    ): Presenter<CountryListState, CountryAction, CountrySelectionAction, Any, CountryListParcelable, CountryListPresenter> =
        Presenter(newMapper(), inputMethodManager)

    /**
     * The non-null assertion means that if the resolved holder has no state yet, building a
     * CountryListState throws instead of yielding null.
     */
    private fun stateOf(stateHolder: StateHolder<CountryListState, CountryListParcelable>) =
        stateHolder.state!!

    private fun newMapper() = CountryListParcelMapper()

    /**
     * Maps state to parcel and back through the extensions in CountryListState.kt, which carry
     * only the list.
     */
    class CountryListParcelMapper : StateHolder<CountryListState, CountryListParcelable>() {

        override fun toParcelable(state: CountryListState) = state.toParcelable()

        override fun fromParcelable(parcelable: CountryListParcelable) = parcelable.toState()
    }
}
