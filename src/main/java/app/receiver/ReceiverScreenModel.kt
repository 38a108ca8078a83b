/*
 * Binds the receiver screen's state and event types to AdditionalActionsMiddleware and passes it
 * the key repository, the analytics actions and the label "ReceiverScreen"; it adds no behaviour
 * of its own.
 */
package app.receiver

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.transfer3.ScreenEvent
import app.receiver.state2.ReceiverState
import app.mvi.Event
import app.mvi.NavigationCommand

class ReceiverScreenModel(
    repository : KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<ReceiverState, ScreenEvent, Event, NavigationCommand>(repository, analytics, label = "ReceiverScreen")
