/*
 * Maps error-screen buttons to transfer actions and navigation. REFRESH emits
 * CardFormEvent.Cancelled followed by RetryClicked, and CALL_SUPPORT on either the primary or
 * secondary button navigates to support. Every other button type produces no action and no
 * navigation.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.transfer3.CardFormEvent
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

class ErrorRetryViewModel :
    ErrorFlowFeature<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>(
        executors = ErrorExecutors<TransferEvent, ScreenAction>(
            primaryActions = { type ->
                when (type) {
                    // Cancelled is emitted before RetryClicked, so handlers see the cancel before
                    // the retry; other types return never(), which emits nothing and never
                    // completes.
                    ErrorComponent.ErrorButtonType.REFRESH -> Observable.just(
                        CardFormEvent.Cancelled,
                        CardFormEvent.CardInputEvent.RetryClicked
                    )

                    else -> Observable.never<TransferEvent>()
                }
            },
            primaryNavigation = { type ->
                when (type) {
                    ErrorComponent.ErrorButtonType.CALL_SUPPORT -> ScreenAction.GoToSupport
                    else -> null
                }
            },
            secondaryNavigation = { type ->
                when (type) {
                    ErrorComponent.ErrorButtonType.CALL_SUPPORT -> ScreenAction.GoToSupport
                    else -> null
                }
            }
        )
    )
