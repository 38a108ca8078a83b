package nearby.discover

import app.mvi.contract.SideEffect
import nearby.model.DiscoveringRequest

/**
 * Side effect that hands a DiscoveringRequest outward. This is its only case.
 */
sealed class NearbyDiscoveringRequest : SideEffect {

    data class NearbyDiscoveringRequestReceived(val request: DiscoveringRequest) : NearbyDiscoveringRequest()

}
