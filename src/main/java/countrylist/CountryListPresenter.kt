/*
 * Presenter for the country list that dispatches CountryAction.Dismissed once when it is
 * constructed. On back it leaves the screen through router.exit and reports the press as handled.
 */
package countrylist

import app.countrylist.CountryListStore
import app.di7.AppComponent
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import app.residence.country.CountrySelectionAction
import mvi.BasePresenter

class CountryListPresenter(
    private val router: AppComponent,
    store: CountryListStore,
) : BasePresenter<CountryListState, CountryAction, CountrySelectionAction, Any>(store) {

    init {
        dispatch(CountryAction.Dismissed)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
