/*
 * Registers Koin factories for the transactions screen and its command handler. Both use the
 * MasterTransactions qualifier, so lookups must pass the same qualifier.
 */
package app.wallet.transactions

import app.accounts4.WalletOperationDetails
import app.di7.AppComponent
import app.error.ErrorHandler
import com.zallavo.presentation.fragments.wallet.WalletFragment
import mvi.CommandHandler
import strings.StringProvider
import org.koin.core.qualifier.named
import org.koin.dsl.module

object TransactionsModule {
	val qualifier = named("MasterTransactions")
	val module =
        module {
            // The caller must pass a WalletFragment as a parameter. It acts as the sheet state
            // listener and also supplies the lifecycle.
            factory(qualifier = qualifier) { params ->
                TransactionsScreen(
                    params.get<WalletFragment>(),
                    get<ErrorHandler>(),
                    get<StringProvider>(),
                    params.get<WalletFragment>().lifecycle,
                )
            }
            factory<CommandHandler<WalletOperationDetails>>(qualifier = qualifier) {
                TransactionsCommandHandler(get<AppComponent>())
            }
        }
}
