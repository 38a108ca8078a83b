/*
 * Drives navigation to the KYC-required screen and to the GoToDalveRen screen. A one-time check at
 * bind combines isKycRequired with the first state, and a separate path answers every KYC check
 * request from the repository using the latest state. Both paths switch to the observe scheduler
 * before sending navigation commands and merge their results.
 */
package dashboard.effects

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.mvi.LoggingMiddleware
import schedulers.SchedulersProvider
import dashboard.data.DashboardRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import verification.VerificationStatus
import verification.isRefreshStatusRequired

class ValidateNavigationEffect(
    private val dashboardRepository: DashboardRepository,
    private val schedulersProvider: SchedulersProvider
) :
    LoggingMiddleware<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>() {

    override fun bind(
        states: Observable<DashboardState>,
        actions: Observable<AccountsAction>,
        events: Consumer<AccountsEvent>,
        navigationCommands: Consumer<AccountsEffect>
    ): Observable<AccountsAction> {
        // Opens the KYC screen if required and not yet shown; otherwise checks whether the verification status needs a refresh.
        val verify = dashboardRepository.isKycRequired().flatMap { kycRequired ->
            states.firstOrError().map { Pair(it, kycRequired) }
        }.observeOn(schedulersProvider.observeScheduler())
            .flatMapObservable { (state, kycRequired) ->
                if (kycRequired && !state.isKycRequiredShown) {
                    navigationCommands.accept(AccountsEffect.GoToKycRequired)
                    // This is the only action the startup check can emit; the verification branch
                    // emits none.
                    Observable.just(AccountsAction.OnKycRequiredShown)
                } else {
                    // The fallback pair has its flag set to false, so it can never lead to
                    // GoToDalveRen.
                    dashboardRepository.verificationStatus()
                        .onErrorReturn { Pair(VerificationStatus(), false) }
                        .flatMapObservable {
                            val status = it.first
                            val inboxFeature = it.second
                            // Navigation needs the pair's second value to be true and
                            // isRefreshStatusRequired to accept the refresh status; otherwise
                            // nothing is sent.
                            if (inboxFeature && isRefreshStatusRequired(status.verificationRefresh.status)) {
                                navigationCommands.accept(AccountsEffect.GoToDalveRen(status.verificationRefresh))
                            }
                            Observable.never()
                        }
                }
            }

        val result = dashboardRepository.kycCheckRequests()
            .withLatestFrom(states) { action, states -> states.isKycRequiredShown }
            .observeOn(schedulersProvider.observeScheduler())
            .flatMap { shown ->
                if (!shown) {
                    navigationCommands.accept(AccountsEffect.GoToKycRequired)
                    Observable.just(AccountsAction.OnKycRequiredShown)
                } else {
                    Observable.never()
                }
            }

        // Because the paths are merged, the KYC screen can be opened by the startup check and by
        // later requests.
        return Observable.merge(verify, result)
    }
}
