/*
 * Screen that opens the country-selection fragment on top of a parent fragment class given by the
 * caller. It starts with an empty search field and no list items.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.countrylist.CountryListFragment
import com.zallavo.ui.component.ResidenceCountryListComponent.ResidenceCountryListState
import com.zallavo.ui.widget.InputField.InputFieldState
import com.zallavo.wallet.R
import app.residence.country.CountryListState
import ui.screen.FragmentScreen
import strings.StringProvider

/**
 * Экран выбора страны
 *
 *  @param parent класс фрагмента, поверх которого показывается экран
 */
class CountryListScreen(
    private val parent: Class<out Fragment>,
    private val stringProvider: StringProvider
) : FragmentScreen() {
    /**
     * Returns the parent passed in, so the same screen class can be shown over different
     * fragments.
     */
    override val fragmentClass: Class<out Fragment> get() {
        return parent
    }

    /**
     * No country list is passed here, so items start as an empty list. The input is labelled with
     * the citizenship hint string and starts blank and enabled.
     */
    override fun createFragment(): CountryListFragment {
        return CountryListFragment.newInstance(
            state = CountryListState(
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
}
