package app.screen

import android.content.Context
import io.reactivex.Completable

/**
 * Combines eleven interfaces; walletName and walletBalance return values directly, unlike clear
 * and connectWallet.
 */
interface WalletController : CountryEvents, Amplitude, AmplitudeTracker, Amplitude3,
    AmplitudeAnalytics, PrepareHooks, Amplitude2, WalletEvents, LinkOpener, ScreenEvents, Currency2 {
    fun clear(): Completable

    fun walletName(): String

    fun walletBalance(): Long

    fun connectWallet(walletId: String): Completable
    fun initialize(applicationContext: Context)
}
