package app.screen

import io.reactivex.Completable

/**
 * Only connectExchange takes an argument, a wallet id; every action returns a Completable.
 */
interface WalletActions {
    fun loadWallet(): Completable
    fun updateWallet(): Completable
    fun switchWallet(): Completable
    fun freezeWallet(): Completable
    fun unfreezeWallet(): Completable
    fun claimReward(): Completable
    fun loadRewardHistory(): Completable
    fun swapTokens(): Completable
    fun connectExchange(walletId: String): Completable
}
