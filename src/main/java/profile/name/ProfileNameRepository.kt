/*
 * Reads the user's name from private data and, for the name pair, resolves a full profile through
 * GetProfileUseCase. Each chain first waits for privateData.availabilityOnce() and then fetches
 * the stored name. getNamePair treats that name as a username, falls back to a lookup by wallet id
 * when a name is blank, and returns first and last name. Both chains subscribe on and deliver to
 * the io scheduler.
 */
package profile.name

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.profile.settings.Profile
import app.wallet5.WalletRepository
import repository.TransferRepository
import io.reactivex.Single
import schedulers.SchedulersProvider
import dorsania.GetProfileUseCase

class ProfileNameRepository(
    private val schedulers: SchedulersProvider,
    private val privateData: PrivateDataSource,
    private val profile: GetProfileUseCase,
    private val wallet: WalletRepository
): TransferRepository {

    override fun getPrivateName(): Single<String> {
        return privateData.availabilityOnce()
            .flatMap(::fetchPrivateNameRetry)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
    }

    override fun getNamePair(): Single<Pair<String, String>> {
        return privateData
            .availabilityOnce()
            .flatMap(::fetchPrivateName)
            .flatMap(::fetchProfileByUsername)
            .flatMap(::resolveProfile)
            .map(::toNamePair)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
    }

    /**
     * The availability value is ignored; its emission only gates the fetch, and the same holds for
     * the retry variant below.
     */
    private fun fetchPrivateName(isAvailable: Boolean) = privateData.fetchName()

    private fun fetchPrivateNameRetry(isAvailable: Boolean) = privateData.fetchName()

    private fun fetchProfileByUsername(name: String) =
        profile.get(GetProfileUseCase.GetProfileArgs(name))

    /**
     * A profile with firstName "Ann" and a blank lastName triggers a second get by walletId, with
     * the extra argument true; a profile with both names set is emitted unchanged.
     */
    private fun resolveProfile(userProfile: Profile): Single<Profile> {
        return when {
            !userProfile.lastName.isNullOrBlank() && !userProfile.firstName.isNullOrBlank() ->
                Single.just(userProfile)
            else ->
                profile.get(GetProfileUseCase.GetProfileArgs(userProfile.walletId), true)
        }
    }

    /**
     * Missing names become empty strings, so neither half of the pair is null.
     */
    private fun toNamePair(userProfile: Profile) =
        userProfile.firstName.orEmpty() to userProfile.lastName.orEmpty()
}
