/*
 * Registers Koin factory definitions that build the operation-details store and the seven
 * middlewares it takes. Each middleware factory resolves its own dependencies from the container
 * with get(), and the store factory resolves every middleware by type, so each middleware type
 * needs exactly one definition here. Because every definition is a factory, each store request
 * builds fresh middleware instances instead of sharing them. Callers get a store by passing an
 * OperationDetailsState as the definition parameter.
 */
package app.operationdetails

import app.operations2.AnalyticsMiddleware
import app.operations2.LoadDetailsMiddleware
import app.operations2.NavigationMiddleware
import app.operations2.OperationDetailsMiddleware
import app.operations2.OperationDetailsMiddleware2
import app.operations2.PaymentMiddleware
import app.operations2.ReviewMiddleware
import app.operations.ui.OperationDetailsState
import app.screen.Amplitude2
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object OperationDetailsModule {

    /**
     * Built once when the object is first used, so getModule hands back this same module on every
     * call.
     */
    private val module = module {
        declareDefinitions()
    }

    fun getModule() = module

    private fun Module.declareDefinitions() {
        factory { createDetailsMiddleware() }
        factory { createSaveAddressMiddleware() }
        factory { createEditNoteMiddleware() }
        factory { createAnalyticsMiddleware() }
        factory { createInvalidationMiddleware() }
        factory { createLocationNavigationMiddleware() }
        factory { createRepeatExternalCardPaymentMiddleware() }
        // The initial state is passed as the first definition parameter
        factory { (initialState: OperationDetailsState) -> createStore(initialState) }
    }

    private fun Scope.createDetailsMiddleware() =
        OperationDetailsMiddleware(
            operationDetailsRepository = get(),
            appErrorHandler = get()
        )

    private fun Scope.createSaveAddressMiddleware() =
        OperationDetailsMiddleware2(
            operationDetailsRepository = get(),
            errorHandler = get()
        )

    private fun Scope.createEditNoteMiddleware() = ReviewMiddleware()

    private fun Scope.createAnalyticsMiddleware() =
        AnalyticsMiddleware(
            amplitude = get<Amplitude2>()
        )

    private fun Scope.createInvalidationMiddleware() =
        LoadDetailsMiddleware(
            operationDetailsRepository = get()
        )

    private fun Scope.createLocationNavigationMiddleware() = NavigationMiddleware()


    /**
     * The operation source is looked up under the named qualifier, so an unqualified definition of
     * that type would not satisfy this lookup.
     */
    private fun Scope.createRepeatExternalCardPaymentMiddleware() = PaymentMiddleware(
        operationSource = get(named("TransferSource")),
        schedulersProvider = get(),
        amplitudeAnalytics = get<Amplitude2>()
    )

    /**
     * The initial state comes from the factory's destructured parameter, so a request made without
     * that parameter cannot build the store.
     */
    private fun Scope.createStore(initialState: OperationDetailsState) =
        OperationDetailsStore(
            schedulersProvider = get(),
            operationDetailsMiddleware = get(),
            operationDetailsSaveAddressMiddleware = get(),
            operationDetailsEditNoteMiddleware = get(),
            analyticsMiddleware = get(),
            invalidationMiddleware = get(),
            operationDetailsLocationNavigationMiddleware = get(),
            repeatExternalCardPaymentMiddleware = get(),
            initialState = initialState
        )
}
