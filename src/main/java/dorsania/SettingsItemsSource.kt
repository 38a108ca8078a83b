/*
 * Contract for the settings screen's row groups. Each group is returned as its own Single list, so
 * callers can subscribe to them separately.
 */
package dorsania

import app.flow3.UpdateInfo
import app.identification.Wallet
import io.reactivex.Single
import nearby.ads.AdState
import app.payments3.ActivationStatus
import app.payments3.ThemeMode
import autolock.AutoLockPeriod
import app.profile.settings.SettingsItem

interface SettingsItemsSource {

    fun walletItems(wallet: Wallet): Single<List<SettingsItem>>

    fun staticItems(): Single<List<SettingsItem>>

    fun ratingItems(
        rating: Int,
        updateInfo: UpdateInfo
    ): Single<List<SettingsItem>>

    /**
     * nearbyUserAdState may be null. In SettingsItemsFactory a null value leaves the Nearby row
     * out of the group.
     */
    fun balanceItems(
        nearbyUserAdState: AdState?,
        balanceConcealmentState: ActivationStatus,
        darkModeState: ThemeMode
    ): Single<List<SettingsItem>>

    /**
     * The phone given here is shown on the password row. It is separate from the Wallet that
     * walletItems receives.
     */
    fun securityItems(
        isEncryptedDataExists: Boolean,
        isFingerprintAvailable: Boolean,
        autoLockPeriod: AutoLockPeriod,
        phone: String
    ): Single<List<SettingsItem>>
}
