/*
 * Registers Koin factory definitions for the parts a ChangePasswordStore is built from: two
 * middlewares typed on the change-password state, event, failure and navigation types, the first-
 * and second-step reducers, a change-password middleware, and the store itself. Each definition is
 * a factory, so every get() builds a new instance. Definitions that are not declared here, such as
 * repository, appErrorHandler and schedulersProvider, must come from another loaded module.
 */
package changepassword

import app.changepassword.ChangePasswordMiddleware
import app.changepassword1.ChangePasswordFirstReducer
import app.changepassword3.ChangePasswordSecondReducer
import app.wallet.flow.NavigationEventMiddleware
import app.wallet.flow.WalletUnlockMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module
import password.change.ChangePasswordEvent
import password.change.ChangePasswordState
import password.change.FailureAware
import password.change.NavigationEvent

object ChangePasswordModule {

    val module: Module = module {

        factory {
            NavigationEventMiddleware<ChangePasswordState, ChangePasswordEvent, FailureAware, NavigationEvent>()
        }

        // The store receives this middleware as its passwordResetRequestMiddleware, matching by
        // type and not by name.
        factory {
            WalletUnlockMiddleware<ChangePasswordState, ChangePasswordEvent, FailureAware, NavigationEvent>(
                repository = get(),
                appErrorHandler = get()
            )
        }

        factory {
            ChangePasswordFirstReducer()
        }

        // changePasswordSecondRepository and appErrorHandler are resolved by type when each
        // instance is built.
        factory {
            ChangePasswordMiddleware<ChangePasswordState, ChangePasswordEvent, FailureAware, NavigationEvent>(
                changePasswordSecondRepository = get(),
                appErrorHandler = get()
            )
        }

        factory {
            ChangePasswordSecondReducer()
        }

        // The initial state is passed in as the first definition parameter
        factory { (initialState: ChangePasswordState) ->
            ChangePasswordStore(
                changePasswordFirstMiddleware = get(),
                passwordResetRequestMiddleware = get(),
                changePasswordSecondMiddleware = get(),
                schedulersProvider = get(),
                changePasswordFirstReducer = get(),
                changePasswordSecondReducer = get(),
                initialState = initialState
            )
        }

    }
}
