/*
 * Reacts to every language emission from the language provider: it refreshes data, tells the view
 * layer the localization changed, and re-runs the data registration sync. The returned stream
 * never produces an AppEvent; it only keeps these side effects subscribed and delivers on the UI
 * scheduler.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import app.payments4.RefreshController
import app.registration2.DataRegistrationSync
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import language.AppLanguageProvider
import schedulers.SchedulersProvider

class AppStartEffect(
    private val appLanguageProvider: AppLanguageProvider,
    private val shortcutsRepository: DataRegistrationSync,
    private val schedulersProvider: SchedulersProvider,
    private val refreshDataSource: RefreshController
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {
        val localeEvents = appLanguageProvider.observeLanguage()
            .doOnNext {
                // Runs before the sync below, so the LocalizationChanged effect is sent even if
                // that sync later fails.
                refreshData(events, it)
            }
            .flatMap {
                // flatMap lets syncs for successive languages run side by side. A failed sync
                // becomes an empty stream, so it does not end the language subscription.
                loadShortcuts(it).onErrorResumeNext(Observable.empty<Unit>())
            }
            .flatMap {
                Observable.never<AppEvent>()
            }
            .observeOn(schedulersProvider.ui())

       return localeEvents
    }

    private fun refreshData(events: Consumer<AppEffect>, locale: String) {
        refreshDataSource.refresh()
        events.accept(AppEffect.LocalizationChanged)
    }

    private fun loadShortcuts(locale: String): Observable<Unit> =
        shortcutsRepository.syncDataRegistration(true).andThen(
            Observable.just(Unit)
        )

}
