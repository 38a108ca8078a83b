package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.mvi.LoggingMiddleware
import domain.alerts.WalletAlertsSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Keeps the alerts above the accounts current: every update of the alerts source comes back as
 * AlertsUpdated, and a closed alert is hidden in the source (which then emits the shorter list).
 */
class AccountsAlertsMiddleware(
    private val alertsSource: WalletAlertsSource
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>
    ): Observable<AlertsScreenEvent> =
        Observable.merge(
            alertsSource.observeAlerts()
                .map<AlertsScreenEvent> { (alerts, hasProducts) -> AlertsScreenEvent.AlertsUpdated(alerts, hasProducts) },
            actions.ofType(AlertsScreenEvent.AlertClosed::class.java)
                .flatMap { alertsSource.hideAlert(it.alert::class).onErrorComplete().toObservable<AlertsScreenEvent>() }
        )
}
