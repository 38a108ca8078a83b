package app.location.select

import address.PlacesRepository
import app.error.ErrorHandler
import app.pickaddress.PickAddressMapState
import app.screen.LocationFilter
import strings.StringProvider
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import payment.middleware.AnalyticsMiddleware
import payment.middleware.DelayMiddleware
import payment.middleware.LoadDataMiddleware
import payment.middleware.RepositoryMiddleware
import payment.middleware.SubmitMiddleware
import schedulers.SchedulersProvider

object LocationSelectionModule {
    val module: Module = module {
        defineBeans(this)
    }

    private fun defineBeans(module: Module) {
        // Every bean is a factory, so each resolution builds a new instance. Each store gets its
        // own middlewares rather than sharing them.
        module.factory { createInitMiddleware(this, it) }
        module.factory { createLocationInfoMiddleware(this, it) }
        module.factory { createConfirmSelectionMiddleware(this, it) }
        module.factory { createInitMapMiddleware(this, it) }
        module.factory { createSelectionStore(this, it) }
        module.factory { createAnalyticsMiddleware(this, it) }
    }

    private fun createInitMiddleware(scope: Scope, holder: ParametersHolder) =
        LoadDataMiddleware<PickAddressMapState>(repository = scope.get<PlacesRepository>())

    private fun createLocationInfoMiddleware(scope: Scope, holder: ParametersHolder) =
        RepositoryMiddleware<PickAddressMapState>(
            repository = scope.get<PlacesRepository>(),
            appErrorHandler = scope.get<ErrorHandler>()
        )

    private fun createConfirmSelectionMiddleware(scope: Scope, holder: ParametersHolder) =
        SubmitMiddleware<PickAddressMapState>(
            repository = scope.get<PlacesRepository>(),
            appErrorHandler = scope.get<ErrorHandler>()
        )

    private fun createInitMapMiddleware(scope: Scope, holder: ParametersHolder) =
        DelayMiddleware<PickAddressMapState>(repository = scope.get<PlacesRepository>())

    private fun createSelectionStore(
        scope: Scope,
        holder: ParametersHolder
    ): LocationSelectionStore {
        // The first Koin parameter must be a PickAddressMapState. Resolving the store without
        // parameters, or with another type first, fails here. The middleware factories ignore
        // their parameters.
        val initialState: PickAddressMapState = holder.elementAt(0, PickAddressMapState::class)
        // The argument order must match the LocationSelectionStore constructor. The store and the
        // middlewares are resolved from the same scope.
        return LocationSelectionStore(
            scope.get<LoadDataMiddleware<PickAddressMapState>>(),
            scope.get<RepositoryMiddleware<PickAddressMapState>>(),
            scope.get<SubmitMiddleware<PickAddressMapState>>(),
            scope.get<DelayMiddleware<PickAddressMapState>>(),
            scope.get<SchedulersProvider>(),
            initialState,
            scope.get<AnalyticsMiddleware<PickAddressMapState>>(),
            scope.get<StringProvider>()
        )
    }

    private fun createAnalyticsMiddleware(scope: Scope, holder: ParametersHolder) =
        AnalyticsMiddleware<PickAddressMapState>(
            analytics = scope.get<LocationFilter>(),
        )
}
