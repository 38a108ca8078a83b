/*
 * Chooses the fragment's event handler by configuration. For Wbank the handler is typed to Event
 * itself, so it accepts every event, and its body does nothing.
 */
package app.evsanix

import app.checkout.state.WbankScreenState
import com.zallavo.presentation.fragments.evsanix.EvsaNixFragment
import app.mvi.Event

internal fun EvsaNixFragment.createEventHandler(
    configuration: WbankScreenState
): EvsaNixEventHandler<*> {
    return when (configuration) {
        is WbankScreenState.Wbank -> {
            EvsaNixEventHandler.create<Event>(
                fragment = this,
            ) {}
        }
    }
}
