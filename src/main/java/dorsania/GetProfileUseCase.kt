/*
 * Base type for loading a Profile through CachedDataStore, keyed by a wallet id.
 */
package dorsania

import app.profile.settings.Profile
import data.store.CachedDataStore

abstract class GetProfileUseCase : CachedDataStore<Profile, GetProfileUseCase.GetProfileArgs>() {

    data class GetProfileArgs(val walletId: String)
}
