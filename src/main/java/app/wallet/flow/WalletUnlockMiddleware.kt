/*
 * Drives the wallet unlock step of a password change flow through the repository's unlock call.
 * Submit actions switch into an unlock request that emits Loading first, then Success after
 * sending a NavigateToNext command built from the confirmation, or Failure after sending an error
 * event. Failed actions only push an error event built from their throwable. Both paths share the
 * events consumer, and switchMap drops the pending result of an earlier submit when a new one
 * arrives.
 */
package app.wallet.flow

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.payments3.PasswordResetConfirmation
import app.sms.SmsRepository
import app.changepassword2.ChangePasswordState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import password.change.ChangePasswordEvent
import password.change.ChangePasswordNavigation
import password.change.FailureAware
import password.change.NavigationEvent
import password.change.WalletUnlockNavigation
import password.change.WalletUnlockUiState

/**
 * Unlocks the wallet on submit and reports failed unlock attempts as errors.
 */
class WalletUnlockMiddleware<S : ChangePasswordState, A : ChangePasswordEvent, E : FailureAware, NC : NavigationEvent>(
        private val repository: SmsRepository,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<E>,
            navigationCommands: Consumer<NC>
    ): Observable<A> {
        return Observable.merge(
                actions.ofType(WalletUnlockNavigation.Unlock.Submit::class.java)
                        .switchMap { unlockWallet(navigationCommands, events, it) as Observable<A> },
                actions.ofType(WalletUnlockNavigation.Unlock.Failed::class.java)
                        .doOnNext { emitUnlockError(events, it) }
                        .switchMap { Observable.empty<A>() }
        )
    }

    private fun unlockWallet(
            navigationCommands: Consumer<NC>,
            events: Consumer<E>,
            submit: WalletUnlockNavigation.Unlock.Submit
    ) = repository.unlock( submit.captcha)
            .doOnSuccess { navigationCommands.emitWalletSnapshot(it) }
            .doOnError { events.emitLoginFailure(it) }
            .map { it.walletLoadedAction() }
            .onErrorReturn { it.failureAction() }
            .toObservable()
            .startWith(WalletUnlockNavigation.UnlockResult.Loading)

    private fun Consumer<NC>.emitWalletSnapshot(confirmation: PasswordResetConfirmation) {
        // Passes the request id, confirmation id, destination and channel through in that order.
        accept(
               ChangePasswordNavigation.NavigateToNext(
                        confirmation.passwordResetRequestId,
                       confirmation.confirmationId,
                        confirmation.destination,
                        confirmation.channel
                )as NC
        )
    }

    private fun emitUnlockError(
            events: Consumer<E>,
            failed: WalletUnlockNavigation.Unlock.Failed
    ) = events.accept(
            WalletUnlockUiState.Error(appErrorHandler.handle(failed.throwable))
                    as E
    )

    private fun Consumer<E>.emitLoginFailure(e: Throwable) {
        val consumer = this
        when(e) {
            is CodedException -> {
                // A CodedException with code WALLET_IS_LOCKED is reported as a new CodedException
                // with a different code and the original message, or an empty message when that is
                // null; other codes and other throwables reach the handler unchanged.
                when (e.code) {
                    "WALLET_IS_LOCKED" ->
                        consumer.accept(WalletUnlockUiState.Error(appErrorHandler.handle(CodedException(" WALLET_LOCKED_EXCEED_RESET_PASSWORD_ATTEMPTS",e.message?: "")))
                                as E)
                    else ->  consumer.accept(WalletUnlockUiState.Error(appErrorHandler.handle(e)) as E)

                }

            }
            else ->  consumer.accept(WalletUnlockUiState.Error(appErrorHandler.handle(e)) as E)

        }


    }
    /**
     * The confirmation is not read here, since it was already sent with the navigation command.
     */
    private fun PasswordResetConfirmation.walletLoadedAction(): ChangePasswordEvent =
            WalletUnlockNavigation.UnlockResult.Success

    private fun Throwable.failureAction(): ChangePasswordEvent =
            WalletUnlockNavigation.UnlockResult.Failure
}
