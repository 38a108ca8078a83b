package app.invite.faq

import app.mvi.Event
import app.mvi.MviStore
import mvi.BasePresenter

/**
 * View model of the invite FAQ sheet. The sheet only shows its state; it sends no actions and
 * navigates nowhere.
 */
class CalleLioFaqInteractor(
    store: MviStore<CalleLioFaqState, Any, Event, Any>
) : BasePresenter<CalleLioFaqState, Any, Event, Any>(store)
