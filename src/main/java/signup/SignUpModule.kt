/*
 * Registers four Koin factories for sign-up: the email-check feature, the Google sign-up feature,
 * the analytics feature, and a SignUpStore that pulls those three from the container. Because each
 * is a factory, every store gets its own middleware instances. Whoever requests the store must
 * pass its initial EnterEmailState as the first parameter.
 */
package signup

import app.screen.CountryEvents
import app.screen.WalletController
import app.signup.SignUpAnalyticsFeature
import app.signup.SignUpFeature
import app.signup.SignUpFeatureBase
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

object SignUpModule {

    private fun registerDefinitions(module: Module) {
        module.factory(definition = createCheckEmailMiddleware)
        module.factory(definition = createGoogleSignUpMiddleware)
        module.factory(definition = createSignUpStore)
        module.factory(definition = createAnalytics)
    }

    private val createCheckEmailMiddleware:
        Definition<SignUpFeature> = { _ ->
        SignUpFeature(
            stringProvider = get(),
            signUpRepository = get(),
            analytics = get()
        )
    }

    private val createGoogleSignUpMiddleware:
        Definition<SignUpFeatureBase<SignUpEvent, CredentialResult, Navigation>> = { _ ->
        SignUpFeatureBase(
            stringProvider = get(),
            signUpRepository = get(),
            amplitude = get(),
            errorHandler = get()
        )
    }

    /**
     * The three middleware get() calls resolve by the constructor's parameter types and rely on
     * the definitions above. If one is missing, resolution fails only when a store is requested,
     * not when the module is loaded.
     */
    private val createSignUpStore:
        Definition<SignUpStore> = { params ->
        SignUpStore(
            schedulersProvider = get(),
            initialState = params.elementAt(0, EnterEmailState::class),
            checkEmailMiddleware = get(),
            googleSignUpMiddleware = get(),
            analytics = get()
        )
    }

    /**
     * The cast throws a ClassCastException when the analytics feature is created if the registered
     * WalletController does not implement CountryEvents.
     */
    private val createAnalytics:
        Definition<SignUpAnalyticsFeature> = { _ ->
        // The registered WalletController also provides the country events.
        SignUpAnalyticsFeature(get<WalletController>() as CountryEvents)
    }

    // Declared after the definitions, because module() registers them right away.
    val module: Module = module(moduleDeclaration = ::registerDefinitions)

}
