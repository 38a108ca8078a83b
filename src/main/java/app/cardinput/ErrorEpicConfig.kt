/*
 * Configures the card form's error flow by mapping each error button type to actions for the
 * primary button and to navigation commands for the primary and secondary buttons.
 */
package app.cardinput

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.transfer3.CardFormEvent
import app.transfer3.Intent2
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

class ErrorEpicConfig : ErrorFlowFeature<SenderCardState, CardFormEvent, ContinueAction, CountryEvent>(
ErrorExecutors(
    primaryActions = {
        when (it) {
            // REFRESH emits Cancelled and then RetryClicked, in that order. Every other button
            // type goes to Observable.never() instead.
            ErrorComponent.ErrorButtonType.REFRESH -> Observable.just(
                CardFormEvent.Cancelled,
                CardFormEvent.CardInputEvent.RetryClicked
            )
            else -> Observable.never()
        }
    },
    primaryNavigation = {
        when (it) {
            // Only CALL_SUPPORT navigates, with CountryChangeCancelled. Any other type returns
            // null, and no navigation command is sent.
            ErrorComponent.ErrorButtonType.CALL_SUPPORT -> CountryEvent.CountryChangeCancelled
            else -> null
        }
    },
    secondaryNavigation = {
        when (it) {
            // Uses the same mapping as primaryNavigation, so both buttons behave alike for
            // CALL_SUPPORT.
            ErrorComponent.ErrorButtonType.CALL_SUPPORT -> CountryEvent.CountryChangeCancelled
            else -> null
        }
    }
))
