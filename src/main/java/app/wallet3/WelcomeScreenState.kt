/*
 * Serves the splash screen: it refreshes remote config and decides once whether to show the
 * welcome screen.
 */
package app.wallet3

import schedulers.SchedulersProvider
import io.reactivex.Completable
import io.reactivex.Single
import splash.SplashSettings
import app.remoteconfig2.RemoteConfigRepository
import app.welcome2.WelcomeScreenStorage

class WelcomeScreenState(
    private val welcomeSource: WelcomeScreenStorage,
    private val schedulersProvider: SchedulersProvider,
    private val remoteConfig: RemoteConfigRepository
) : SplashSettings {

    override fun updateRemoteConfig(): Completable {
        return remoteConfig.fetchConfigAsync()
            .subscribeOn(schedulersProvider.getScheduler())
    }

    /**
     * The first call marks the screen as shown and emits true only after that write completes;
     * later calls emit false. A failed write fails the Single. observeOn moves only downstream
     * delivery onto the scheduler.
     */
    override fun shouldShowWelcome(): Single<Boolean> {
        return welcomeSource.isWelcomeScreenShown()
            .flatMap { isShown ->
                if (isShown) {
                    Single.just(false)
                } else {
                    welcomeSource.setWelcomeScreenShown(true).andThen(Single.just(true))
                }
            }
            .observeOn(schedulersProvider.getScheduler())
    }

}
