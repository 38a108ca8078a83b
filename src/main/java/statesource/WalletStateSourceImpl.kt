/*
 * Gives the wallet's state by reading the stored wallet id, fetching that wallet and turning it
 * into a WalletState.
 */
package statesource

import app.accounts4.AccountsState
import app.accounts4.WalletState
import app.crypto2.PrivateDataSource
import app.identification.IdentificationStatus
import app.wallet5.WalletRepository
import io.reactivex.Single

/**
 * The wallet's state from its latest data: its accounts, loaded, and whether it is a payment
 * account.
 */
class WalletStateSourceImpl(
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
) : WalletStateSource {

    /**
     * The wallet id comes first because the wallet fetch needs it; an error in either step fails
     * the Single. The accounts are marked as not loading because the wallet has already arrived.
     */
    override fun fetchState(): Single<WalletState> =
        privateDataSource.getWalletId()
            .flatMap { walletId -> walletSource.get(WalletRepository.GetWalletArgs(walletId)) }
            .map { wallet ->
                WalletState(
                    accounts = AccountsState(loading = false, allAccounts = wallet.walletAccounts),
                    isPaymentAccount = wallet.identificationStatus == IdentificationStatus.PAYMENT_ACCOUNT,
                )
            }
}
