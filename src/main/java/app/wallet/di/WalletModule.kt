/*
 * Wires the wallet screen into Koin: a navigation handler built from a given wallet state, a
 * qualified presenter that parcels state through WalletStateMapper, and a WalletState resolved
 * from the current state holder. The wallet module is joined with the accounts, transactions and
 * card-to-card modules, so one list loads them all.
 */
package app.wallet.di

import accounts.MasterAccountsModule
import app.accounts4.WalletEvent
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.wallet2.WalletStore
import app.wallet.cardtocard.CardToCardModule
import app.wallet.transactions.TransactionsModule
import com.zallavo.presentation.fragments.wallet.WalletStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object WalletModule {

    val walletQualifier: StringQualifier = named("Wallet")

    /**
     * Module.plus yields a List<Module>, and each following plus appends one more feature module
     * to that list.
     */
    val modules: List<Module> = module {
        // The wallet state is passed in as the first parameter and forwarded to the store
        factory { (state: WalletState) ->
            WalletNavigationHandler(
                store = get<WalletStore> { parametersOf(state) },
                accountsNavigation = get(MasterAccountsModule.qualifier),
                transactionsNavigation = get(TransactionsModule.qualifier),
                cardToCardNavigation = get(CardToCardModule.qualifier),
                router = get(),
            )
        }
        // This presenter is registered under walletQualifier, so callers must ask for it with that
        // qualifier.
        factory<Presenter<WalletState, WalletEvent, app.mvi.Event, WalletOperation, WalletStateParcelable, WalletNavigationHandler>>(
            walletQualifier
        ) {
            Presenter(
                stateHolder = WalletStateMapper(),
                inputMethodManager = get()
            )
        }
        // Reads the live state from whichever StateHolder is bound, instead of building a new
        // state.
        factory<WalletState> { get<StateHolder<WalletState, WalletStateParcelable>>().currentState() }
    }
        .plus(MasterAccountsModule.module)
        .plus(TransactionsModule.module)
        .plus(CardToCardModule.module)
}

private class WalletStateMapper : StateHolder<WalletState, WalletStateParcelable>() {
    override fun toParcelable(state: WalletState) = state.toParcelable()

    override fun fromParcelable(parcelable: WalletStateParcelable) = parcelable.toState()
}
