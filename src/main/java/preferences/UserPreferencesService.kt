package preferences

import io.reactivex.Single

/** The session and language the identity SDK is started with. */
interface UserPreferencesService {
    fun getUserPreferences(): Single<UserPreferences>
}
