/*
 * Watches the app-wide error stream and turns authentication and wallet failures into logouts,
 * block screens or a passcode prompt. bind subscribes to the error stream twice, once for
 * CodedMessageException errors and once for coded, SSL and other wallet errors. Each branch drops
 * an error equal to the one just before it and cancels its previous handling when a new error
 * arrives. Logout paths clear data through ProfileRepository, emit one AppEvent and only then send
 * a navigation command. Block cases first record analytics and mark the account blocked.
 */
package app.effects4

import account.lock.BlockReason
import app.di2.SessionEvents
import app.error.ErrorHandler
import app.error.ErrorStream
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.payments3.CodedException
import app.payments3.CodedMessageException
import app.payments3.ErrorWithCode
import app.screen.AccountBlock
import app.screen.Analytics
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import app.mvi.LoggingMiddleware
import profile.ProfileRepository

class FenbeVikPresenter(private val appErrorDispatcher: ErrorStream,
                          private val appErrorHandler: ErrorHandler,
                          private val profileRepository: ProfileRepository,
                          private val analytics: Analytics,
                          private val cleverTapAnalytics: AccountBlock,
                          private val tokenUpdateSource: SessionEvents,): LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    /**
     * String codes for which a CodedException ends the session and opens the logout-reason screen.
     */
    private val walletErrorCodes = listOf(
            "WALLET_NOT_FOUND",
            "JWT_WRONG_WALLET",
            "JWT_NOT_FOUND",
            "JWT_WRONG_DATA",
            "JWT_EXPIRED",
            "JWT_WRONG_SIGN"
    )
    /**
     * ErrorWithCode codes that force a logout.
     */
    private val lockedStatusCodes = listOf(66, 65, 150)

    override fun bind(states: Observable<NoOpUpdate>,
                         actions: Observable<AppEvent>,
                         events: Consumer<AppEffect>,
                         navigationCommands: Consumer<NavigationAction>): Observable<AppEvent> {
        // With switchMap, a new matching error disposes whatever the previous handler was still
        // doing, such as a pending clearUserData. Only events produced by the handlers come out of
        // the merged stream.
        return Observable.merge(
                appErrorDispatcher
                        .errors()
                        .filter(::isJwtError)
                        .distinctUntilChanged()
                        .switchMap { handleJwtError(it, navigationCommands) },
                appErrorDispatcher
                        .errors()
                        .filter(::isWalletError)
                        .distinctUntilChanged()
                        .switchMap { handleWalletError(it, navigationCommands) }
        )
    }
    /**
     * Every CodedMessageException passes, whatever its code; handleJwtError then ignores all codes
     * except the two internal ones.
     */
    private fun isJwtError(throwable: Throwable): Boolean {
        return throwable is CodedMessageException
    }

    private fun isWalletError(throwable: Throwable): Boolean {
        return with(throwable) {
            // && binds tighter than ||, so the CodedMessageException exclusion applies only to the
            // CodedException term.
            this is ErrorWithCode ||
                    this is CodedException && this !is CodedMessageException ||
                    this is SSLPeerUnverifiedException ||
                    this is SSLHandshakeException
        }
    }

    /**
     * Clears user data, then emits exactly one event: Stopped on success, or OperationFailed on
     * failure. action runs in doOnNext as that event passes, so navigation happens on both
     * outcomes. The stream then completes.
     */
    private fun logoutFlow(action: () -> Unit): Observable<AppEvent> {
        return profileRepository.clearUserData().doOnComplete { log.info("resetInMemoryAuthData. Caused by localLogout profile") }
                .andThen(Observable.just<AppEvent>(AppEvent.Stopped))
                .onErrorReturn { logoutError(it) }
                .doOnNext {
                    action()
                }
    }

    private fun handleJwtError(throwable: Throwable, navigationCommands: Consumer<NavigationAction>): Observable<AppEvent> {
        return when {
            // This is the same sequence as logoutFlow, except that subscribers are notified of a
            // token update before the logout navigation.
            throwable is CodedMessageException && throwable.code == "JWT_EXPIRED_INTERNAL" -> {
                profileRepository.clearUserData().doOnComplete { log.info("resetInMemoryAuthData. Caused by localLogout profile") }
                        .andThen(Observable.just<AppEvent>(AppEvent.Stopped))
                        .onErrorReturn { logoutError(it) }
                        .doOnNext { notifyTokenUpdated() }
                        .doOnNext { navigateToLogoutReason(navigationCommands, throwable) }
            }

            throwable is CodedMessageException && throwable.code == "NOT_AUTHORIZED_INTERNAL" -> {
                // The passcode navigation is sent as soon as switchMap calls this handler, not on
                // subscription; afterwards Started is emitted once.
                navigationCommands.accept(NavigationAction.GoToPasscodeScreen)
                Observable.just(Unit).map<AppEvent> { AppEvent.Started }
            }

            else -> Observable.never()
        }
    }

    private fun logoutError(throwable: Throwable): AppEvent {
        // Turns a failed clearUserData into an event, so the failure does not end the merged
        // stream.
        return AppEvent.OperationFailed(appErrorHandler.handle(throwable))
    }

    private fun notifyTokenUpdated() {
        tokenUpdateSource.notifyUpdated()
    }

    private fun navigateToLogoutReason(navigationCommands: Consumer<NavigationAction>,
                                       throwable: Throwable) {
        navigationCommands
                .accept(NavigationAction.NavigateByReasonToLogoutScreen(throwable.toLogoutReason()))
    }

    private fun navigateToPermanentBlock(navigationCommands: Consumer<NavigationAction>) {
        navigationCommands.accept(NavigationAction.NavigateToPermanentBlockScreen)
    }

    private fun navigateToResetPasswordBlock(navigationCommands: Consumer<NavigationAction>) {
        navigationCommands.accept(NavigationAction.NavigateByReasonToLogoutScreen(BlockReason.RESET_PASSWORD_TEMPORARY_BLOCK))
    }

    private fun navigateToTemporaryBlock(navigationCommands: Consumer<NavigationAction>) {
        navigationCommands.accept(NavigationAction.NavigateTemporaryBlockScreen)
    }

    private fun navigateToSslError(navigationCommands: Consumer<NavigationAction>) {
        navigationCommands.accept(NavigationAction.NavigateToSslErrorScreen)
    }

    private fun handleWalletError(throwable: Throwable, navigationCommands: Consumer<NavigationAction>): Observable<AppEvent> {
        // Cases are tested in order and the first match wins. For example, ErrorWithCode 66 logs
        // out with a security reason, while 409 reaches the temporary-block case. Unmatched errors
        // get Observable.never, which emits nothing but still cancels earlier handling under
        // switchMap.
        return when {
            (throwable is ErrorWithCode) && throwable.code in lockedStatusCodes -> {
                logoutFlow { navigateToLogoutReason(navigationCommands, throwable) }
            }

            (throwable is CodedException) && throwable.code in walletErrorCodes -> {
                logoutFlow { navigateToLogoutReason(navigationCommands, throwable) }
            }

            (throwable is CodedException) && throwable.code == "WALLET_IS_LOCKED" -> {
                // Steps run in order: analytics, then the blocked flag, then logout. If tracking
                // fails, the later steps are skipped and the error ends the merged stream.
                analytics.trackUserBlockError()
                        .andThen(Completable.fromAction { cleverTapAnalytics.setAccountBlocked(true) })
                        .andThen(logoutFlow { navigateToPermanentBlock(navigationCommands) })
            }

            (throwable is CodedException) && throwable.code == " WALLET_LOCKED_EXCEED_RESET_PASSWORD_ATTEMPTS" -> {
                analytics.trackUserBlockError()
                        .andThen(Completable.fromAction { cleverTapAnalytics.setAccountBlocked(true) })
                        .andThen(logoutFlow { navigateToResetPasswordBlock(navigationCommands) })

            }

            (throwable is SSLPeerUnverifiedException) ||
                    (throwable is SSLHandshakeException) ->
                logoutFlow { navigateToSslError(navigationCommands) }

            (((throwable is ErrorWithCode) && ((throwable.code == 409))) ||
                    (throwable is CodedException) && throwable.code == "WALLET_TMP_LOCKED") -> {
                // Only the session is cleared here. Navigation happens on completion, and never()
                // keeps the stream open without emitting any AppEvent.
                profileRepository.clearSession()
                        .doOnComplete { log.info("resetInMemoryAuthData. Caused by wallet locked") }
                        .doOnComplete { navigateToTemporaryBlock(navigationCommands) }
                        .andThen(Observable.never())
            }

            else -> Observable.never()
        }
    }

    private fun Throwable.toLogoutReason(): BlockReason {
        // Codes 65 and 66 give LOGOUT_BY_SECURITY_REASON. Code 150, and any throwable that is not
        // an ErrorWithCode, yields UNKNOWN_REASON.
        return if (this is ErrorWithCode)
            when (this.code) {
                66 -> BlockReason.LOGOUT_BY_SECURITY_REASON
                65 -> BlockReason.LOGOUT_BY_SECURITY_REASON
                else -> BlockReason.UNKNOWN_REASON
            }
        else
            BlockReason.UNKNOWN_REASON
    }
}
