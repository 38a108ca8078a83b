/*
 * Opens the LimitsVerificationDialog for an amount over a caller-given parent fragment. The
 * initial state has a continue button and a collapsed documents section, both titled from the
 * StringProvider.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.c2c.precalc.limits.LimitsVerificationDialog
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import ui.screen.FragmentScreen
import limits.verification.LimitsVerificationState
import app.payments3.StringAmount
import strings.StringProvider

class LimitsVerificationScreen2(
    private val parent: Class<out Fragment>,
    private val amount: StringAmount,
    private val stringProvider: StringProvider
): FragmentScreen() {
    /**
     * Returns the constructor's parent on every read.
     */
    override val fragmentClass: Class<out Fragment> get() {
        return parent
    }

    /**
     * Documents start in the Collapsed variant, which here holds only the documents button state.
     */
    override fun createFragment(): androidx.fragment.app.Fragment = LimitsVerificationDialog.newInstance(
        LimitsVerificationState(
            amount = amount,
            continueButton = Button.State(
                title = stringProvider.getString(R.string.c2c_sender_continue)
            ),
            documents = LimitsVerificationState.DocumentsCollapsibleState.Collapsed(
                documentsButton = Button.State(
                    title = stringProvider.getString(R.string.limits_verification_title),
                )
            )
        )
    )
}
