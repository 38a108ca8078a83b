/*
 * An event that wraps one AdRequest received from nearby advertising.
 */
package paymentmethod

import app.mvi.Event
import nearby.ads.AdRequest

sealed class NearbyAdvertisingAction : Event {
  data class NearbyAdvertisingRequestReceived(val request: AdRequest) : NearbyAdvertisingAction()
}
