/*
 * Declares a Koin module with factory definitions only, so each resolution builds a new middleware
 * or store. ProfileStore's middleware arguments are matched by type to the four factories above
 * it. Other get() calls, such as repositories, error handler, schedulers and strings, resolve from
 * whatever other modules are loaded together with this one.
 */
package profile

import app.profile.middleware.ProfileAnalyticsMiddleware
import app.profile.middleware.ProfileLogoutMiddleware
import app.profile.middleware.ProfileNavigationMiddleware
import app.profile.middleware.ProfileRootMiddleware
import app.profile.state.ProfileRootStateImpl
import app.screen.Amplitude
import app.screen.WalletController
import org.koin.core.module.Module
import org.koin.dsl.module

object ProfileModule {

    private val profileModule = module {
        factory {
            ProfileNavigationMiddleware<ProfileRootStateImpl>(
                profileAnalyticsProvider = get()
            )
        }

        factory {
            ProfileRootMiddleware<ProfileRootStateImpl>(
                profileRootRepository = get(),
                errorHandler = get()
            )
        }

        factory {
            ProfileLogoutMiddleware<ProfileRootStateImpl>(
                profileRepository = get(),
                nearbyRepository = get(),
                errorHandler = get()
            )
        }

        // Amplitude is fetched as WalletController and cast, so creating this middleware throws
        // ClassCastException unless that registered instance also implements Amplitude.
        factory {
            ProfileAnalyticsMiddleware<ProfileRootStateImpl>(
                profileAnalyticsProvider = get(),
                amplitude = get<WalletController>() as Amplitude
            )
        }

        // Every store gets a fresh ProfileRootStateImpl, so separate stores never share a starting
        // state.
        factory {
            ProfileStore(
                schedulersProvider = get(),
                navigationMiddleware = get(),
                observeItemsMiddleware = get(),
                signOutMiddleware = get(),
                initialState = ProfileRootStateImpl(),
                stringResources = get(),
                analyticsMiddleware = get()
            )
        }
    }

    /**
     * Callers receive the same private module instance each time they read this.
     */
    val module: Module
        get() = profileModule
}
