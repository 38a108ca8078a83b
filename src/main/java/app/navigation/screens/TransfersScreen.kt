/*
 * Navigation screen that opens TransfersFragment with a TransfersState. The state holds the
 * optional source wallet account and a flag that tells whether the transfers tab is active.
 */
package app.navigation.screens

import app.model2.PaymentAccount
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import navigation.Screen
import app.transfers.state.TransfersState

class TransfersScreen(
    private val sourceAccount: PaymentAccount.WalletAccount?,
    private val isTransfersTab: Boolean,
) : Screen() {
    override fun createFragment(): TransfersFragment {
        return TransfersFragment.newInstance(TransfersState(
            sourceAccount = sourceAccount,
            isTransfersTab = isTransfersTab,
        ))
    }
}
