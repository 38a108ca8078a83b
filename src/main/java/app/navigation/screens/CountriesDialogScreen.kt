/*
 * Screen that shows a country-picker dialog for one country role, seeded with the supplied country
 * list and an empty search field.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.residence.CountryOfResidenceFragment
import com.zallavo.presentation.fragments.residence.countries.CountriesDialog
import com.zallavo.ui.component.ResidenceCountryListComponent.ResidenceCountryListState
import com.zallavo.ui.widget.InputField.InputFieldState
import com.zallavo.wallet.R
import app.payments3.Country
import ui.screen.FragmentScreen
import residence.CountriesState
import residence.CountryRole
import strings.StringProvider

class CountriesDialogScreen(
    private val type: CountryRole,
    private val countries: List<Country>,
    private val stringProvider: StringProvider
) : FragmentScreen() {

    /**
     * Returns CountryOfResidenceFragment, not the class of the CountriesDialog that createFragment
     * builds.
     */
    override val fragmentClass: Class<out Fragment> get() {
        return CountryOfResidenceFragment::class.java
    }

    /**
     * The full country list goes into CountriesState.countries, while the displayed list items
     * start empty. The search input starts blank and enabled, and is labelled with the citizenship
     * hint string.
     */
    override fun createFragment() = CountriesDialog.create(
        state = CountriesState(
            type = type,
            countries = countries,
            list = ResidenceCountryListState(
                input = InputFieldState(
                    label = stringProvider.getString(R.string.select_citizenship_dialog_hint),
                    text = "",
                    isEnabled = true
                ),
                items = listOf()
            )
        )
    )
}
