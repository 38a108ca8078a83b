/*
 * Koin module that builds a PermissionStore, with each of the six effect handlers and the store
 * registered as factories, so every resolution creates new instances. Koin fills the helper
 * arguments by type through get(), so SettingsDataProvider, ErrorHandler, CheckoutUseCase,
 * LifecycleFive and SchedulersProvider must be resolvable in the graph. The initial ProfileSubArgs
 * is not resolved; it must be passed in when the store is requested.
 */
package app.permissions.store

import checkout.CheckoutUseCase
import app.error.ErrorHandler
import settings.SettingsDataProvider
import app.profile.effects.NearbyProfileEffects
import app.profile.effects.ProfileNavigationEffects
import app.profile.effects.ProfileRouteEffects
import app.profile.effects.ProfileSubCancelEffects
import app.profile.effects.ProfileSubLoadEffects
import app.profile.effects.ProfileVisibilityEffects
import app.screen.LifecycleFive
import app.profile.mvi.ProfileSubArgs
import schedulers.SchedulersProvider
import org.koin.core.module.Module
import org.koin.dsl.module

internal object StoreModule {
    val module: Module = module {
        // Each get() is inferred from the helper's parameter type, so argument order does not
        // matter as long as each type has one definition.
        factory { createBalanceConcealmentMiddleware(get(), get()) }
        factory { createBiometryMiddleware(get(), get()) }
        factory { createNavigationMiddleware() }
        factory { createNearbyMiddleware(get(), get(), get()) }
        factory { createObserveItemsMiddleware(get(), get()) }
        factory { createRatingMiddleware() }
        // This factory takes a parameter: callers must supply ProfileSubArgs through parametersOf.
        // Its seven get() calls resolve the scheduler and a new instance of each handler, so two
        // stores never share handlers.
        factory { (args: ProfileSubArgs) ->
            createStore(args, get(), get(), get(), get(), get(), get(), get())
        }
    }

    private fun createBalanceConcealmentMiddleware(
        settingsDataProvider: SettingsDataProvider,
        lifecycle: LifecycleFive,
    ) = ProfileVisibilityEffects(
        profileSubRepository = settingsDataProvider,
        profileAnalytics = lifecycle
    )

    private fun createBiometryMiddleware(
        settingsDataProvider: SettingsDataProvider,
        errorHandler: ErrorHandler,
    ) = ProfileSubCancelEffects(
        profileSubRepository = settingsDataProvider,
        errorHandler = errorHandler
    )

    private fun createNavigationMiddleware() = ProfileRouteEffects()

    private fun createNearbyMiddleware(
        payersUseCase: CheckoutUseCase,
        activityStateProvider: LifecycleFive,
        errorHandler: ErrorHandler,
    ) = NearbyProfileEffects(
        nearbyRepository = payersUseCase,
        profileAnalytics = activityStateProvider,
        errorHandler = errorHandler
    )

    private fun createObserveItemsMiddleware(
        settingsDataProvider: SettingsDataProvider,
        errorHandler: ErrorHandler,
    ) = ProfileSubLoadEffects(
        profileSubRepository = settingsDataProvider,
        errorHandler = errorHandler
    )

    private fun createRatingMiddleware() = ProfileNavigationEffects()

    /**
     * The numbered middleware parameters map onto named store arguments, and their distinct types
     * keep Koin from mixing them up.
     */
    private fun createStore(
        initialState: ProfileSubArgs,
        schedulersProvider: SchedulersProvider,
        middleware: ProfileVisibilityEffects,
        middleware2: ProfileSubCancelEffects,
        middleware3: ProfileRouteEffects,
        middleware4: NearbyProfileEffects,
        middleware5: ProfileSubLoadEffects,
        middleware6: ProfileNavigationEffects,
    ) = PermissionStore(
        schedulersProvider = schedulersProvider,
        balanceConcealmentMiddleware = middleware,
        biometryMiddleware = middleware2,
        navigationMiddleware = middleware3,
        nearbyMiddleware = middleware4,
        observeItemsMiddleware = middleware5,
        ratingMiddleware = middleware6,
        initialState = initialState
    )
}
