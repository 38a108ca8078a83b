package app.screen

import android.content.Context
import io.reactivex.Completable

/**
 * Combines eleven interfaces; deviceId and sessionId return values directly, unlike clear
 * and connectWallet.
 */
interface WalletController : CountryEvents, Amplitude, AmplitudeTracker, Amplitude3,
    AmplitudeAnalytics, PrepareHooks, Amplitude2, WalletEvents, LinkOpener, ScreenEvents, Currency2 {
    fun clear(): Completable

    fun deviceId(): String

    fun sessionId(): Long

    fun connectWallet(walletId: String): Completable
    fun initialize(applicationContext: Context)
}
