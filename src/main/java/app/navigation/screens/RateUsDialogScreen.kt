/*
 * Opens a rating dialog over the caller-supplied parent fragment class. Unlike RateUsScreen, it
 * starts from a preferred rating of zero, has an empty enabled input and a rate button, and adds a
 * close button wrapped as an existing cancel button.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.rateus.ReteUsDialogFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import strings.StringProvider
import ratereview.ui.RateUsStateOld
import ratereview.ui.RateUsViewState

class RateUsDialogScreen(
    private val parent: Class<out Fragment>,
    private val stringProvider: StringProvider,
) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment() = ReteUsDialogFragment.newInstance(
        RateUsViewState(
            stateV1 = RateUsStateOld(preferredRating = 0),
            header = Header.HeaderState(stringProvider.getString(R.string.profile_app_rating_name)),
            inputText = InputField.InputFieldState(
                label = stringProvider.getString(R.string.rate_us_place_holder),
                text = "",
                isEnabled = true,
            ),
            proceedButton = Button.ButtonState(stringProvider.getString(R.string.rate_us_dialog_rate), loading = false),
            cancelButton = Button.ViewState.Existing(
                state = Button.ButtonState(
                    title = stringProvider.getString(R.string.universal_close),
                    loading = false,
                ),
            ),
        ),
    )

    private companion object
}
