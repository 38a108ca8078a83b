/*
 * Declares nine wallet actions, each returning a Completable; selectWallet alone takes an
 * argument, a wallet id string.
 */
package app.screen

import io.reactivex.Completable

interface WalletActions {
    fun lockWallet(): Completable
    fun deleteWallet(): Completable
    fun syncWallet(): Completable
    fun resetWallet(): Completable
    fun refreshWallet(): Completable
    fun closeWallet(): Completable
    fun openWallet(): Completable
    fun unlockWallet(): Completable
    fun selectWallet(walletId: String): Completable
}
