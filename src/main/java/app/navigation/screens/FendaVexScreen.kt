/*
 * Opens the FendaVexDialog for one transaction, with a comment field and a button set up from
 * localized strings, and reports the caller-given fragment class as its parent.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.paymentresultv2.fendavex.FendaVexDialog
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.obsabex.FendaVexState
import ui.screen.FragmentScreen
import strings.StringProvider

class FendaVexScreen(
    private val transactionId: String,
    private val stringResources: StringProvider,
    private val parent: Class<out Fragment>
) : FragmentScreen() {

    /**
     * The parent class comes from the constructor, so the same dialog can be shown over different
     * fragments.
     */
    override val fragmentClass get() = parent

    override fun createFragment(): FendaVexDialog {
        // The comment input starts with empty text and a counter with a limit of 1000; the hint
        // and button titles come from the StringProvider.
        return FendaVexDialog.newInstance(
            state = FendaVexState(
                transactionId = transactionId,
                input = InputField.State(
                    stringResources.getString(R.string.connect_with_us_dialog_comment_hint),
                    "",
                    true,
                    0,
                    0,
                    isCounterEnabled = true,
                    maxLengthCounter = 1000
                ),
                button = Button.State(
                    title = stringResources.getString(R.string.connect_with_us_dialog_comment_button),
                    false,
                    false
                )
            )
        )
    }
}
