/*
 * A single side effect that wraps a DiscoveringRequest so it can be emitted as an Event.
 */
package nearby.discover

import app.mvi.Event as SideEffect
import nearby.model.DiscoveringRequest

sealed class NearbyDiscoveringRequest : SideEffect {

    data class NearbyDiscoveringRequestReceived(val request: DiscoveringRequest) : NearbyDiscoveringRequest()

}
