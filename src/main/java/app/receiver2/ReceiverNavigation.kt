package app.receiver2

import app.receiver.state.ReceiverPixContract
import app.screen.ScreenActions
import app.transfer3.FormEvent2
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Events other than field focus, Refresh and Continue yield Completable.never(). The label defaults to
 * "ReceiverScreen", the same label these middlewares use.
 */
fun <T : app.mvi.ViewState> trackAction(
    states: Observable<T>,
    analytics: ScreenActions,
    action: FormEvent2,
    method: String,
    onView: () -> Unit,
    label: String = "ReceiverScreen"
): Completable = when (action) {
    is FormEvent2.FieldFocusEvent -> {
        when (action) {
            FormEvent2.FieldFocusEvent.FirstNameBlur -> analytics.contactNameFocused(label)
            FormEvent2.FieldFocusEvent.FirstNameFocused -> analytics.bankNameChanged(label)
            FormEvent2.FieldFocusEvent.LastNameBlur -> analytics.contactEmailChanged(label)
            FormEvent2.FieldFocusEvent.LastNameFocused -> analytics.refreshScreen(label)
            FormEvent2.FieldFocusEvent.MiddleNameBlur -> analytics.contactNumberChanged(label)
            FormEvent2.FieldFocusEvent.MiddleNameFocused -> analytics.routingNumberChanged(label)
            FormEvent2.FieldFocusEvent.PanBlur -> analytics.docNumberChanged(label)
            FormEvent2.FieldFocusEvent.PanFocused -> analytics.checkCardChanged(label)
            // View is the only event that also runs onView, and it runs before the analytics call
            // is made.
            FormEvent2.FieldFocusEvent.View -> {
                onView()
                analytics.viewScreen()
            }
        }
    }
    FormEvent2.Refresh -> analytics.refreshPush()
    FormEvent2.Continue -> {
        val continuePush = analytics.continuePush()
        // Reads the receiver's first and last name from the state stream and logs them with the
        // caller's method. The continue push and this log are combined into one Completable.
        val recipientLog = states
            .firstOrError()
            .flatMapCompletable {
                // Pix-like states and Wbank states (Currency2) both carry the receiver's names.
                val (firstName, lastName) = when (it) {
                    is ReceiverPixContract -> it.firstName to it.lastName
                    is app.receiver.state.Currency2 -> it.firstName to it.lastName
                    else -> "" to ""
                }
                analytics.addRecipient(firstName, lastName, method)
            }

        Completable.merge(
            listOf(
                continuePush,
                recipientLog
            )
        )
    }
    else -> Completable.never()
}
