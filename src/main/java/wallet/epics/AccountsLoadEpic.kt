/*
 * On each WalletEventClose, this starts two loads and interleaves their results. One is the
 * repository's private-data stream, whose items are turned into AccountsResult events by their
 * state. The other is a single fetch of the available wallet list, emitted as
 * AvailableAccountsLoaded. switchMap disposes both loads from the previous trigger when a new one
 * arrives. An error carried inside an emitted item becomes AccountsResult.Failed through the
 * ErrorHandler rather than an error on the stream.
 */
package wallet.epics

import app.accounts4.AccountsResult
import app.accounts4.NoEffect as NoEffectAction
import app.accounts4.WalletEvent
import app.accounts4.WalletEventClose
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.error.ErrorHandler
import app.identification.IdentificationStatus
import app.identification.Wallet
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import accountlist.AccountsRepository
import master.MasterRepository

/**
 * Loads the wallet state and the list of available accounts
 */
class AccountsLoadEpic(
    private val masterRepository: MasterRepository,
    private val accountsRepository: AccountsRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {

        return actions
            .ofType(WalletEventClose::class.java)
            .switchMap {
                // The two sources run concurrently, so AvailableAccountsLoaded may arrive before
                // or after the private-data results.
                Observable.merge(
                    masterRepository.observePrivateData().concatMap {
                        // Branches are checked in order: loading wins over an error, and an error
                        // wins over data. So an item carrying both an error and data yields
                        // Failed, and a loading item yields EmptyResult whatever else it holds.
                        when {
                            it.isLoading -> {
                                Observable.just<WalletEvent>(AccountsResult.EmptyResult)
                            }
                            it.error != null -> {
                                Observable.just<WalletEvent>(AccountsResult.Failed(errorHandler.handle(it.error!!)))
                            }
                            it.data != null -> {
                                // For example, a wallet whose status is NO_IDENT or
                                // PAYMENT_ACCOUNT yields NoEffectAction. Any other status yields
                                // Success with that wallet's walletAccounts.
                                when ((it.data as Wallet).identificationStatus) {
                                    in ignoredIdentTypes -> {
                                        Observable.just<WalletEvent>(NoEffectAction)
                                    }
                                    else -> {
                                        Observable.just<WalletEvent>(AccountsResult.Success((it.data as Wallet).walletAccounts))
                                    }
                                }
                            }
                            else -> {
                                // An item that is not loading and has neither error nor data
                                // produces no event, and concatMap moves on to the next item.
                                Observable.empty()
                            }
                        }
                    },
                    accountsRepository
                        .getWalletList()
                        .map { list ->
                            AccountsResult.AvailableAccountsLoaded(list)
                        }
                        .toObservable()
                )
            }
    }

    private companion object {
        /***
         * Identification statuses that emit NoEffectAction instead of the wallet's accounts
         */
        private val ignoredIdentTypes = setOf(
            IdentificationStatus.NO_IDENT,
            IdentificationStatus.PAYMENT_ACCOUNT
        )

    }
}
