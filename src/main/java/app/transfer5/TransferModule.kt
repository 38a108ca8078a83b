/*
 * Registers the withdrawal screen's dependencies with Koin. Every entry is a factory, so each
 * lookup builds a new instance. The seven middlewares are resolved by type and passed into
 * ScreenState together with an initial form state that the caller supplies.
 */
package app.transfer5

import app.transfer.state2.WithdrawalFormState
import contacts.flow.ContactsMiddleware
import contacts.flow.WithdrawalLimitsMiddleware
import contacts.flow.WithdrawalNavigationMiddleware
import contacts.flow.WithdrawalSubmitMiddleware
import contacts.flow.WithdrawalConfirmMiddleware
import contacts.flow.WithdrawalFormMiddleware
import contacts.flow.WithdrawalOptionsMiddleware
import org.koin.dsl.module

object TransferModule {
    val module = module {
        factory { WithdrawalConfirmMiddleware(get(), get()) }
        factory { WithdrawalSubmitMiddleware(get(), get(), get(), get()) }
        factory { WithdrawalOptionsMiddleware(get(), get()) }
        factory { WithdrawalNavigationMiddleware() }
        factory { ContactsMiddleware(get(), get()) }
        factory { WithdrawalFormMiddleware(get(), get()) }
        factory { WithdrawalLimitsMiddleware(get()) }
        // Because the lambda takes a parameter, callers must pass the initial WithdrawalFormState
        // as a Koin parameter. The arguments follow ScreenState's constructor order, and the
        // untyped first get() takes its type from that constructor.
        factory { (initialState: WithdrawalFormState) ->
            ScreenState(
                get(),
                get<WithdrawalConfirmMiddleware>(),
                get<WithdrawalSubmitMiddleware>(),
                get<WithdrawalOptionsMiddleware>(),
                get<WithdrawalNavigationMiddleware>(),
                get<ContactsMiddleware>(),
                get<WithdrawalFormMiddleware>(),
                get<WithdrawalLimitsMiddleware>(),
                initialState
            )
        }
    }
}
