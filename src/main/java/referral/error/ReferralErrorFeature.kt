/*
 * Configures the shared error flow for the phone-input state and actions through three callbacks
 * keyed by the pressed error button.
 */
package referral.error

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import com.zallavo.ui.component.ErrorComponent.ErrorButtonType
import io.reactivex.Observable

class ReferralErrorFeature : ErrorFlowFeature<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>(ErrorExecutors(primaryActions = { button ->
    when (button) {
        // Refresh replays OnResumed into the store; any other primary button emits no action.
        ErrorButtonType.REFRESH -> Observable.just(PhoneInputAction.OnResumed)
        else -> Observable.empty()
    }
}, primaryNavigation = { button ->
    when (button) {
        // Call-support goes to support from either button slot; every other button returns null.
        ErrorButtonType.CALL_SUPPORT -> NavigationEvent.GoToSupport
        else -> null
    }
}, secondaryNavigation = { button ->
    when (button) {
        ErrorButtonType.CALL_SUPPORT -> NavigationEvent.GoToSupport
        else -> null
    }
}))
