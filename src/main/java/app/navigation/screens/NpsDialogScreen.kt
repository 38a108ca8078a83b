/*
 * Navigation target for the NPS feedback dialog. It carries an optional promo code into NpsState,
 * together with a reason input and an action button.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.nps.NpsDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.nps3.NpsState
import strings.StringProvider
import ui.screen.ScreenTarget

class NpsDialogScreen(
    private val promoCode: String?,
    private val stringProvider: StringProvider,
) : ScreenTarget() {

    /**
     * The input starts empty and enabled, with both cursor ends at 0. The button starts disabled
     * and not loading, so nothing can be submitted until the dialog's state changes.
     */
    override fun createFragment(): NpsDialogFragment =
        NpsDialogFragment.newInstance(
            NpsState(
                promoCode = promoCode,
                input = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.nps_dialog_reason_hint),
                    text = "",
                    isEnabled = true,
                    cursorStart = 0,
                    cursorEnd = 0,
                ),
                button = Button.ButtonState(
                    title = stringProvider.getString(R.string.nps_dialog_question_action_button),
                    enabled = false,
                    loading = false,
                ),
            )
        )
}
