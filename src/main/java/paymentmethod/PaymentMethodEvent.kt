/*
 * Actions fed into payment method selection: refresh and retry, nearby advertising state and
 * toggle, provider choice, load results, and opening and closing.
 */
package paymentmethod

import app.error.ErrorMessage
import app.payments2.PaymentMethod
import app.mvi.Action
import features.FeatureState
import nearby.ads.AdState

sealed class PaymentMethodEvent : Action {
  object Refresh : PaymentMethodEvent()
  object Retry : PaymentMethodEvent()
  /**
   * Advertising feature state.
   */
  data class NearbyMessagesStateReceived(val featureState: FeatureState) : PaymentMethodEvent()
  /**
   * User requested to enable/disable nearby messages advertising.
   */
  data class OnAdvertisingToggle(val enabled: Boolean) : PaymentMethodEvent()
  /**
   * Current user advertising state.
   */
  data class UserAdStateReceived(val state: AdState) : PaymentMethodEvent()
  /**
   * Carries the PaymentMethod the user picked.
   */
  data class OnPaymentProviderSelect(val paymentProvider: PaymentMethod) : PaymentMethodEvent()
  /**
   * Carries the loaded methods; the list may be empty.
   */
  data class Succeeded(val list: List<PaymentMethod>) : PaymentMethodEvent()
  /**
   * Carries the ErrorMessage for a failed load.
   */
  data class Failed(val error: ErrorMessage) : PaymentMethodEvent()
  /**
   * Opened and Closed hold no data, so each is a single shared instance.
   */
  object Opened : PaymentMethodEvent()
  object Closed : PaymentMethodEvent()
}
