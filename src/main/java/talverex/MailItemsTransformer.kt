/*
 * Keeps the e-mail info in InfoState loaded. Every Refresh action, plus one synthetic Refresh at
 * subscription, restarts observation of the mail repository. Each mail record it emits becomes a
 * Loaded action carrying the address and its validation flag.
 */
package talverex

import app.mvi.LoggingMiddleware
import info.InfoAction
import info.InfoCommand
import info.InfoState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import mail.MailRepository

internal class MailItemsTransformer(
        private val mailRepository: MailRepository
) : LoggingMiddleware<InfoState, InfoAction, app.mvi.Event, InfoCommand>() {

    /**
     * startWith triggers the first load at once. switchMap disposes the previous repository stream
     * on each new Refresh, so only the latest observation produces Loaded actions.
     */
    override fun bind(
            states: Observable<InfoState>,
            actions: Observable<InfoAction>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<InfoCommand>
    ): Observable<InfoAction> =
            actions.ofType<InfoAction.Refresh>()
            .startWith(InfoAction.Refresh)
            .switchMap { loadItems() }

    companion object {

        private fun MailItemsTransformer.loadItems(): Observable<InfoAction> =
                mailRepository.observeMailData()
                        .map { it.toItem() }

        private fun MailRepository.MailData.toItem() = InfoAction.Loaded(InfoState.EmailInfo(email, isEmailValidated))
    }
}
