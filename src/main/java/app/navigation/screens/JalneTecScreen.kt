/*
 * Shows a dialog whose title, description and continue label come from stringProvider. Its
 * fragmentClass is fixed to the country-of-residence fragment rather than a parent passed in by
 * the caller.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.residence.CountryOfResidenceFragment
import com.zallavo.presentation.fragments.residence.unsupported.JalneTecDialog
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import country.JalneTecState
import strings.StringProvider

internal class JalneTecScreen(
    private val stringProvider: StringProvider,
) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = CountryOfResidenceFragment::class.java

    override fun createFragment(): JalneTecDialog {
        // The button is set explicitly to not loading and enabled, so the dialog opens ready to be
        // pressed. Each call builds a fresh state and dialog.
        return JalneTecDialog.create(
            JalneTecState(
                title = stringProvider.getString(R.string.country_of_residence_unsupported_title),
                description = stringProvider.getString(R.string.country_of_residence_unsupported_description),
                proceedButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.c2c_sender_continue),
                    loading = false,
                    enabled = true,
                ),
            ),
        )
    }
}
