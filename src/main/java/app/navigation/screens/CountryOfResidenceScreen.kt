/*
 * Builds the starting state for picking a country of residence and a citizenship. The header
 * title, both spinner hints and the proceed label are resolved through stringProvider when the
 * fragment is created, not when the screen is constructed.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.residence.CountryOfResidenceFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.wallet.R
import strings.StringProvider
import navigation.Screen
import app.citizenship.CountryOfResidenceState

/**
 * walletId and restApiToken default to null, so callers may open the screen without either, and
 * the nulls go straight into the state.
 */
internal class CountryOfResidenceScreen(
    private val stringProvider: StringProvider,
    private val walletId: String? = null,
    private val restApiToken: String? = null,
) : Screen() {

    /**
     * Both spinners take the positional false as their second argument and differ only in hint
     * text. The proceed button sets just a title and leaves the rest to the ButtonState defaults.
     */
    override fun createFragment() = CountryOfResidenceFragment.newInstance(
        CountryOfResidenceState(
            walletId = walletId,
            restApiToken = restApiToken,
            header = Header.HeaderState(
                title = stringProvider.getString(R.string.country_of_residence_title),
            ),
            residenceSpinner = ButtonSpinner.State(
                button = Button.ButtonState(
                    title = stringProvider.getString(R.string.country_of_residence_hint),
                ),
                false,
            ),
            citizenshipSpinner = ButtonSpinner.State(
                button = Button.ButtonState(
                    title = stringProvider.getString(R.string.country_of_residence_citizenship_hint),
                ),
                false,
            ),
            proceedButton = Button.ButtonState(
                title = stringProvider.getString(R.string.c2c_sender_continue),
            ),
        ),
    )
}
