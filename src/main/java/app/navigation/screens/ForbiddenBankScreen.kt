/*
 * Opens the forbidden bank dialog with a title, the general description and two button labels, all
 * read from the string provider when the fragment is created. The caller-supplied parent is
 * reported as its fragment class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.bank.forbidden.model.ForbiddenBankState
import strings.StringProvider
import com.zallavo.presentation.fragments.c2c.receiver.forbidden.ForbiddenBankDialogFragment
import com.zallavo.wallet.R
import ui.screen.FragmentScreen

class ForbiddenBankScreen(
    private val parent : Class<out Fragment>,
    private val stringProvider: StringProvider
) : FragmentScreen() {

    /**
     * The reported class is the parent passed in, not the ForbiddenBankDialogFragment that
     * createFragment returns.
     */
    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment(): androidx.fragment.app.Fragment {
        return ForbiddenBankDialogFragment.newInstance(
            ForbiddenBankState(
                title = stringProvider.getString(R.string.forbidden_bank_title),
                description = stringProvider.getString(R.string.forbidden_bank_description_general),
                goToInstructionButton = stringProvider.getString(R.string.forbidden_bank_instructions),
                cancelButton = stringProvider.getString(R.string.forbidden_bank_cancel),
            )
        )
    }
}
