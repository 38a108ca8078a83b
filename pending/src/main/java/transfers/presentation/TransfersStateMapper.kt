package transfers.presentation

import app.transfers.state.TransfersState
import com.zallavo.presentation.fragments.accounts.toWalletAccount as fromAccountParcelable
import com.zallavo.presentation.fragments.accounts.toWalletParcelable as toAccountParcelable
import com.zallavo.presentation.fragments.transfers.TransfersStateParcelable

/**
 * A null sourceAccount stays null, and isTransfersTab carries over unchanged.
 */
fun TransfersState.toParcelable(): TransfersStateParcelable = TransfersStateParcelable(
    sourceAccount = sourceAccount?.toAccountParcelable(),
    isTransfersTab = isTransfersTab,
)

/**
 * Inverse of toParcelable, so a round trip keeps both fields.
 */
fun TransfersStateParcelable.toPayload(): TransfersState = TransfersState(
    sourceAccount = sourceAccount?.fromAccountParcelable(),
    isTransfersTab = isTransfersTab,
)
