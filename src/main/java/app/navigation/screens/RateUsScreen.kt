/*
 * Builds the full rating screen. It carries the caller's preferred rating in the older state and
 * adds a header, an empty enabled comment field and a send button, with every text resolved
 * through stringProvider.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.rateus.RateUsFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import strings.StringProvider
import navigation.Screen
import ratereview.ui.RateUsStateOld
import ratereview.ui.RateUsViewState

internal class RateUsScreen(
    private val preferredRating: Int,
    private val stringProvider: StringProvider,
) : Screen() {

    override fun createFragment() = RateUsFragment.newInstance(
        RateUsViewState(
            stateV1 = RateUsStateOld(preferredRating = preferredRating),
            header = Header.HeaderState(title = stringProvider.getString(R.string.rate_us_header)),
            inputText = InputField.InputFieldState(
                label = stringProvider.getString(R.string.rate_us_place_holder),
                text = "",
                isEnabled = true,
            ),
            proceedButton = Button.ButtonState(stringProvider.getString(R.string.rate_us_send), loading = false),
        ),
    )
}
