/*
 * Lists the destinations the transfers screen can request, each a navigation command carrying what
 * its target needs. Most take the nullable wallet source account, so a destination can open before
 * any account is known.
 */
package app.transfers.state

import app.model2.PaymentAccount
import app.mvi.NavigationCommand
import app.payments2.PaymentProviderOption
import app.payments2.PaymentProviderType
import app.payments3.CardPaymentMethod

sealed class TransfersNavigation : NavigationCommand {
    object GoToHome: TransfersNavigation()
    object GoToTransactions: TransfersNavigation()

    data class GoToScanQrCode(
        val sourceAccount: PaymentAccount.WalletAccount?
    ): TransfersNavigation()

    data class GoToNearbySearch(
        val sourceAccount: PaymentAccount.WalletAccount?
    ): TransfersNavigation()

    data class GoToZaltaFen(
        val sourceAccount: PaymentAccount.WalletAccount?
    ): TransfersNavigation()

    data class GoToTelraTor(
        val sourceAccount: PaymentAccount.WalletAccount?,
        val providerAlias: PaymentProviderType
    ) : TransfersNavigation()

    /**
     * initialPhone defaults to null, so callers with nothing to prefill can leave it out.
     * providerOption is nullable as well.
     */
    data class GoToWithdrawalForm(
        val sourceAccount: PaymentAccount.WalletAccount?,
        val providerAlias: PaymentProviderType,
        val providerOption: PaymentProviderOption?,
        val initialPhone: String? = null
    ) : TransfersNavigation()

    /**
     * Card top-up takes a card payment method instead of a source account.
     */
    data class GoToTopUpCard(
        val method: CardPaymentMethod
    ) : TransfersNavigation()
}
