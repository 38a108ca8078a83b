/*
 * Registers Koin factory definitions for the three confirmation middlewares and for
 * ConfirmationStore, so each injection builds fresh instances. The store definition resolves its
 * middlewares from the same scope by their generic types, which selects the factories registered
 * here. The store takes its initial state from the caller's injection parameters.
 */
package app.confirmation

import app.error.ErrorHandler
import mail.MailRepository
import schedulers.SchedulersProvider
import strings.StringProvider
import mail.flow.CountdownMiddleware
import mail.flow.MailMiddleware
import mail.flow.NavigationMiddleware
import mailconfirm.ConfirmationEvent
import mailconfirm.MailSendConfirmationState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Koin module providing the mail confirmation middlewares and [ConfirmationStore].
 */
object SendConfirmationModule {

    val module: Module = module(createdAtStart = false) {
        registerDefinitions(this@module)
    }


    /**
     * All four definitions are factories, so two injected ConfirmationStore instances never share
     * middleware instances.
     */
    private fun registerDefinitions(module: Module) {
        module.apply {
            factory {
                createSendConfirmationMiddleware(
                    scope = this@factory,
                    holder = it
                )
            }
            factory {
                createResendCountdownMiddleware(
                    scope = this@factory,
                    holder = it
                )
            }
            factory {
                createNavigationMiddleware(
                    scope = this@factory,
                    holder = it
                )
            }
            // This definition is registered last, but Koin resolves definitions on demand, so its
            // scope.get calls still find the middleware factories above.
            factory {
                createFeatureStore(
                    scope = this@factory,
                    holder = it
                )
            }
        }
    }

    /**
     * Pulls MailRepository and ErrorHandler from the scope.
     */
    private fun createSendConfirmationMiddleware(
        scope: Scope,
        holder: ParametersHolder,
    ) = MailMiddleware<MailSendConfirmationState, ConfirmationEvent>(
        mailRepository = scope.get<MailRepository>(),
        errorHandler = scope.get<ErrorHandler>(),
    )

    private fun createResendCountdownMiddleware(
        scope: Scope,
        holder: ParametersHolder,
    ) = CountdownMiddleware<MailSendConfirmationState, ConfirmationEvent>()

    private fun createNavigationMiddleware(
        scope: Scope,
        holder: ParametersHolder,
    ) = NavigationMiddleware<MailSendConfirmationState, ConfirmationEvent>()

    /**
     * The caller must pass a MailSendConfirmationState as injection parameter 0, or elementAt
     * fails while the store is built. The three middleware arguments are matched by their declared
     * generic types.
     */
    private fun createFeatureStore(
        scope: Scope,
        holder: ParametersHolder
    ) = ConfirmationStore(
        sendConfirmationMiddleware = scope.get(),
        navigationMiddleware = scope.get(),
        resendCountdownMiddleware = scope.get(),
        schedulersProvider = scope.get<SchedulersProvider>(),
        initialState = holder.elementAt(0, MailSendConfirmationState::class),
        stringProvider = scope.get<StringProvider>()
    )
}
