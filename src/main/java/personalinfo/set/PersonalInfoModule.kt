/*
 * Registers Koin factories for the personal-info screen. Three processors are built from
 * dependencies resolved by type, and a SetPersonalInfoViewModel pulls those processors back out of
 * the same container. Every definition is a factory, so each request builds a new instance. The
 * view model can only be created when the caller passes the initial PersonalInfoState as a
 * parameter.
 */
package personalinfo.set

import app.personalinfo.PersonalInfoState
import app.screen.AmplitudeTracker
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import registration2.ProfileProcessor
import registration2.RegistrationProcessor
import registration2.TrackingProcessor

object PersonalInfoModule {

    val module: Module = module {
        declareDefinitions(this)
    }

    private fun declareDefinitions(module: Module) {

        module.factory {
            createProceedMiddleware(this)
        }

        module.factory {
            createAnalyticsMiddleware(this)
        }

        module.factory { _: ParametersHolder ->
            createSetPersonalInfoMiddleware(this)
        }

        module.factory {
            // Here `it` is the ParametersHolder given by whoever requests the view model; it is
            // forwarded so the initial state can be read from it.
            createViewModel(this, it)
        }
    }

    private fun createProceedMiddleware(
        scope: Scope
    ) =
        RegistrationProcessor(
            registrationAnalytics = scope.get(),
            identificationRepository = scope.get(),
            signUpRepository = scope.get(),
            appErrorHandler = scope.get(),
            analytics = scope.get()
        )

    private fun createAnalyticsMiddleware(
        scope: Scope
    ) = TrackingProcessor(
        analytics = scope.get(),
        amplitude = scope.get<AmplitudeTracker>()
    )

    private fun createSetPersonalInfoMiddleware(scope: Scope) =
        ProfileProcessor(profileRepository = scope.get())

    /**
     * The three processor arguments are resolved by type, which the factories declared above can
     * satisfy; index 0 of params must hold a PersonalInfoState.
     */
    private fun createViewModel(scope: Scope, params: ParametersHolder) =
        SetPersonalInfoViewModel(
            schedulersProvider = scope.get(),
            initialState = params.elementAt(0, PersonalInfoState::class),
            stringProvider = scope.get(),
            setPersonalInfoProceedMiddleware = scope.get(),
            setPersonalInfoMiddleware = scope.get(),
            analyticsMiddleware = scope.get()
        )
}
