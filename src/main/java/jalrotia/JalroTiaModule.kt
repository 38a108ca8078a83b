/*
 * Declares Koin factories for the change-pin middleware, the countdown middleware and the feature.
 * Factory definitions build a new instance on each request. The feature gets its initial state as
 * a definition parameter, and it resolves its middlewares, schedulers and strings from the same
 * scope.
 */
package jalrotia

import app.cardpin.middleware.ChangePinMiddleware
import app.cardpin.middleware.CountdownMiddleware
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.ConfirmCodeAction
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.module

object JalroTiaModule {

    val module: Module = module {
        declareBindings(this)
    }

    private fun declareBindings(module: Module) {

        module.factory { changePinMiddleware(this) }
        module.factory { countdownMiddleware(this) }
        // it is the ParametersHolder passed at injection, which must carry the BeldaRiaState.
        module.factory { feature(this, it) }
    }

    /**
     * The repository and error handler are resolved from the scope when the middleware is created.
     */
    private fun changePinMiddleware(scope: Scope): ChangePinMiddleware<BeldaRiaState, ConfirmCodeAction> {
        return ChangePinMiddleware(
                changePasswordRepository = scope.get(),
                appErrorHandler = scope.get()
        )
    }

    private fun countdownMiddleware(scope: Scope): CountdownMiddleware<BeldaRiaState, ConfirmCodeAction> {
        return CountdownMiddleware()
    }

    private fun feature(scope: Scope, params: ParametersHolder): JalroTiaFeature {
        // The initial state is passed in as the first definition parameter
        val initialState: BeldaRiaState =
                params.elementAt(0, BeldaRiaState::class)
        // Both middleware arguments resolve through the factories in declareBindings, so each
        // feature receives new middleware instances.
        return JalroTiaFeature(
                schedulersProvider = scope.get(),
                beldaRiaMiddleware = scope.get(),
                resendCountdownMiddleware = scope.get(),
                initialState = initialState,
                stringProvider = scope.get()
        )
    }
}
