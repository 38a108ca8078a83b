/*
 * Builds the currency selection dialog. The given countries are narrowed by filterAvailable, using
 * the authorization flag and the set of unavailable countries. The remaining countries feed both
 * the dialog state and its list rows, and the direction picks which currency list each row shows.
 * fragmentClass ties the dialog to the parent fragment class the caller passes in.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.currency.ui.CurrencySelectState
import app.payment5.PrecalcRequest
import app.payments3.TransferCountry
import com.zallavo.presentation.fragments.c2c.currency.CurrencySelectDialogFragment
import com.zallavo.ui.component.CountryListComponent
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import currency.filterAvailable
import strings.StringProvider
import ui.screen.FragmentScreen

class CurrencySelectScreen(
    private val parent: Class<out Fragment>,
    private val countries: List<TransferCountry>,
    private val direction: PrecalcRequest.Direction,
    private val stringProvider: StringProvider,
    private val isAuthorized: Boolean,
    private val unavailableCountries: Set<String>,
) : FragmentScreen() {
    /**
     * Reports the caller's fragment class rather than the dialog's own class.
     */
    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment(): androidx.fragment.app.Fragment {
        // Copying into a LinkedHashSet drops duplicate countries, by their equals, while keeping
        // first-seen order before filtering.
        val allowedCountries = LinkedHashSet<TransferCountry>().apply { addAll(countries) }.filterAvailable(
            isAuthorized = isAuthorized,
            unavailableCountries = unavailableCountries,
        )
        // The search field starts empty and enabled, labelled with the dialog hint string. The
        // item list shows every allowed country.
        return CurrencySelectDialogFragment.newInstance(
            CurrencySelectState(
                countries = allowedCountries,
                direction = direction,
                currencySelect = CountryListComponent.State(
                    input = InputField.InputFieldState(
                        label = stringProvider.getString(R.string.currency_select_dialog_hint),
                        text = "",
                        isEnabled = true,
                    ),
                    items = allowedCountries.map { it.toListItem() }
                )
            )
        )
    }

    /**
     * Maps a country to a list row. FROM shows its currenciesAft and TO shows its currenciesOct,
     * so the same country can list different currencies depending on direction.
     */
    private fun TransferCountry.toListItem() =
        CountryListComponent.ListItem.CountryItem(
            code = code,
            flag = flag,
            name = name,
            currencies = when (direction) {
                PrecalcRequest.Direction.FROM -> currenciesAft
                PrecalcRequest.Direction.TO -> currenciesOct
            }
        )
}
