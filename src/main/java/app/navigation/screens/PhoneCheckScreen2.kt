package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.phonecheck.countries.TorreFenDialog
import com.zallavo.ui.component.PhoneCodesListComponent
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import ui.screen.FragmentScreen
import phone.country.TorreFenState
import phone.country.toListItem
import app.feature.phoneinput.PhoneCountry
import strings.StringProvider

class PhoneCheckScreen2(
    private val countries: List<PhoneCountry>,
    private val stringProvider: StringProvider,
) : FragmentScreen() {
    override fun createFragment(): Fragment {
        // The search field starts with the hint and empty text.
        val searchFieldState = InputField.State(
            stringProvider.getString(R.string.country_list_search_hint), "", true
        )
        // List items are mapped from the same countries passed to TorreFenState, so both
        // stay in the same order.
        val listState = PhoneCodesListComponent.State(
            input = searchFieldState,
            items = countries.map { it.toListItem() },
        )
        return TorreFenDialog.newInstance(
            TorreFenState(countries, listState)
        )
    }

    /**
     * getFragmentClass names PhoneCheckFragment rather than the TorreFenDialog that
     * createFragment returns.
     */
    override val fragmentClass: Class<PhoneCheckFragment> get() = PhoneCheckFragment::class.java
}
