/*
 * Configures ErrorFlowFeature for the card form by passing three lambdas keyed on the pressed
 * ErrorComponent button. REFRESH produces a new action: FormEvent2.Refresh wrapped in
 * CardInputAction.BaseInput. CALL_SUPPORT maps to the CardFormDefault navigation in both the
 * primary and secondary slots.
 */
package app.receiver2

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.transfer3.CardFormDefault
import app.transfer3.CardInputAction
import app.transfer3.FormEvent2
import app.transfer3.DetailsAction
import app.transfer3.NavigationCommand
import app.receiver.state.ReceiverCardState
import app.mvi.Event
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

/**
 * Обработка кнопок ErrorComponent (вариант для формы карты):
 * - REFRESH → отправляет FormEvent2.Refresh
 * - CALL_SUPPORT → CardFormDefault
 */
class ErrorStateAltFeature : ErrorFlowFeature<ReceiverCardState, app.mvi.Action, Event, NavigationCommand>(
    executors = ErrorExecutors(
        primaryActions = { button ->
            when (button) {
                // Any other button returns Observable.never(), which emits nothing and never
                // completes, rather than a completing empty stream.
                ErrorComponent.ErrorButtonType.REFRESH -> Observable.just(
                    CardInputAction.BaseInput(
                        FormEvent2.Refresh
                    )
                )
                else -> Observable.never()
            }
        },
        primaryNavigation = { button ->
            when (button) {
                // A null result means the button leads to no navigation.
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> CardFormDefault
                else -> null
            }
        },
        secondaryNavigation = { button ->
            when (button) {
                // Mirrors the primary mapping, so CALL_SUPPORT leads to CardFormDefault in either
                // slot.
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> CardFormDefault
                else -> null
            }
        }
    )
)
