/*
 * Describes a dialog rather than a fragment: createDialog builds a LimitsVerificationDialog whose
 * state holds the amount, a continue button and a documents section that starts collapsed.
 */
package app.navigation.screens

import app.payments3.StringAmount
import strings.StringProvider
import com.zallavo.presentation.fragments.c2c.precalc.limits.LimitsVerificationDialog
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import limits.verification.LimitsVerificationState
import ui.screen.ScreenTarget

class LimitsVerificationScreen(
    private val amount: StringAmount,
    private val stringProvider: StringProvider,
) : ScreenTarget() {

    /**
     * Both button titles are resolved through the StringProvider at call time; documents begins as
     * Collapsed and carries only the button titled with the limits verification string.
     */
    override fun createDialog(): androidx.fragment.app.DialogFragment {
        return LimitsVerificationDialog.newInstance(
            state = LimitsVerificationState(
                amount = amount,
                continueButton = Button.State(
                    title = stringProvider.getString(R.string.c2c_sender_continue),
                ),
                documents = LimitsVerificationState.DocumentsCollapsibleState.Collapsed(
                    documentsButton = Button.State(
                        title = stringProvider.getString(R.string.limits_verification_title),
                    ),
                ),
            ),
        )
    }
}
