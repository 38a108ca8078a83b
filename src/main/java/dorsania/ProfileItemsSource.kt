/*
 * Contract for producing the profile screen rows as a Single list from a wallet, its profile, an
 * optional QR uri, update info and verification status.
 */
package dorsania

import app.flow3.UpdateInfo
import app.identification.Wallet
import io.reactivex.Single
import app.profile.settings.Profile
import app.profile.settings.ProfileItem
import verification.VerificationStatus

interface ProfileItemsSource {

    fun loadItems(
        wallet: Wallet,
        profile: Profile,
        qrUri: String?,
        updateInfo: UpdateInfo,
        verification: VerificationStatus
    ): Single<List<ProfileItem>>
}
