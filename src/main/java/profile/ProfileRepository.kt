package profile

import app.identification.Wallet
import app.profile.settings.Profile
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The signed-in user's profile and wallet, the app language, and the local and server logout.
 */
interface ProfileRepository {

    fun getProfile(): Single<Profile>

    fun getWallet(): Single<Wallet>

    fun refreshProfile(): Completable

    fun changeLanguage(language: String): Completable

    fun getLanguageData(): Single<LanguageData>

    /** Clears the local stores only. */
    fun clearUserData(): Completable

    fun clearSession(): Completable

    fun logout(): Completable
}
