package splash

import io.reactivex.Completable
import io.reactivex.Single

/**
 * What the splash screen loads before it routes: the remote configuration, and whether the
 * welcome screen is still to be shown.
 */
interface SplashSettings {
    fun updateRemoteConfig(): Completable
    fun shouldShowWelcome(): Single<Boolean>
}
