/*
 * Fragment screen that opens PromoCodeDialogFragment in one of two modes chosen by isClear,
 * reporting parent as its fragment class. In clear mode the dialog gets an empty title, a Remove
 * input and the clear action. Otherwise it gets the promo code title, an empty enabled text field
 * and the apply action.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import messaging.promocode.ui.PromoCodeInput
import messaging.promocode.ui.PromoCodeState
import strings.StringProvider
import ui.screen.FragmentScreen

class PromoCodeScreen(
    private val isClear: Boolean,
    private val parent: Class<out Fragment>,
    private val stringProvider: StringProvider
):  FragmentScreen(){
    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment(): Fragment {
        // isClear is checked three separate times below. All three checks must agree so that the
        // title, the input and the button describe the same mode.
        val title = if (!isClear) {
            stringProvider.getString(R.string.c2c_promo_code_title)
        } else {
            ""
        }

        // Remove carries only display text, while Input wraps an editable field state.
        val promoCodeInput = if (isClear) {
            PromoCodeInput.Remove(
                text = stringProvider.getString(R.string.c2c_promo_code_clear)
            )
        } else {
            PromoCodeInput.Input(
                InputField.InputFieldState(
                    label = stringProvider.getString(R.string.c2c_confirm_promo_code_hint),
                    text = "",
                    isEnabled = true
                )
            )
        }

        // Only the title depends on the mode; loading is false in both cases.
        val actionButton = Button.ButtonState(
            title = if (isClear) {
                stringProvider.getString(R.string.c2c_promo_code_clear_action)
            } else {
                stringProvider.getString(R.string.c2c_confirm_promo_code_apply)
            },
            loading = false
        )

        // The three mode-dependent parts are combined into a single PromoCodeState for the dialog.
        return PromoCodeDialogFragment.newInstance(
            PromoCodeState(
                title = title,
                input = promoCodeInput,
                action = actionButton,
            )
        )
    }
}
