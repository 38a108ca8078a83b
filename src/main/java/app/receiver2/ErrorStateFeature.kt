/*
 * Configures ErrorFlowFeature for the IBAN receiver form through three lambdas keyed on the
 * pressed ErrorComponent button. REFRESH re-sends FormEvent2.Refresh wrapped in
 * InputAction.BaseInput as an action. CALL_SUPPORT maps to Idle in both navigation slots.
 */
package app.receiver2

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.transfer3.FormEvent2
import app.transfer3.Idle
import app.transfer3.FormMessage
import app.transfer3.ReceiverAction
import app.receiver.state.ReceiverIbanState
import app.mvi.Event
import app.transfer3.InputAction
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

/**
 * Обработка кнопок ErrorComponent:
 * - REFRESH → отправляет FormEvent2.Refresh
 * - CALL_SUPPORT → Idle
 */
internal class ErrorStateFeature : ErrorFlowFeature<ReceiverIbanState, ReceiverAction, Event, FormMessage>(
    executors = ErrorExecutors(
        primaryActions = { button ->
            when (button) {
                // Every other button returns Observable.never(), a stream that neither emits nor
                // completes.
                ErrorComponent.ErrorButtonType.REFRESH -> Observable.just(
                    InputAction.BaseInput(
                        FormEvent2.Refresh
                    )
                )
                else -> Observable.never()
            }
        },
        primaryNavigation = { button ->
            when (button) {
                // Null here means the button triggers no navigation command.
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> Idle
                else -> null
            }
        },
        secondaryNavigation = { button ->
            when (button) {
                // Same mapping as the primary slot, so CALL_SUPPORT resolves to Idle wherever the
                // button sits.
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> Idle
                else -> null
            }
        }
    )
)
