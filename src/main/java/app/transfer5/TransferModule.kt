package app.transfer5

import app.transfer.state2.WithdrawalFormState
import contacts.flow.ContactsMiddleware as LoginCoordinator
import contacts.flow.WithdrawalLimitsMiddleware as RouterHelper
import contacts.flow.WithdrawalNavigationMiddleware as TransferAnalytics
import contacts.flow.WithdrawalSubmitMiddleware as TransferDataSource
import contacts.flow.WithdrawalConfirmMiddleware as TransferInteractor
import contacts.flow.WithdrawalFormMiddleware as TransferLoader
import contacts.flow.WithdrawalOptionsMiddleware as TransferPrefetcher
import org.koin.dsl.module

object TransferModule {
    /**
     * Every binding is a factory, so each injection builds fresh instances and nothing is shared
     * between screens.
     */
    val module = module {
        factory { TransferInteractor(get(), get()) }
        factory { TransferDataSource(get(), get(), get(), get()) }
        factory { TransferPrefetcher(get(), get()) }
        factory { TransferAnalytics() }
        factory { LoginCoordinator(get(), get()) }
        factory { TransferLoader(get(), get()) }
        factory { RouterHelper(get()) }
        // initialState must be passed as a parameter at injection time. The first get() is
        // resolved from ScreenState's constructor parameter type.
        factory { (initialState: WithdrawalFormState) ->
            ScreenState(
                get(),
                get<TransferInteractor>(),
                get<TransferDataSource>(),
                get<TransferPrefetcher>(),
                get<TransferAnalytics>(),
                get<LoginCoordinator>(),
                get<TransferLoader>(),
                get<RouterHelper>(),
                initialState
            )
        }
    }
}
