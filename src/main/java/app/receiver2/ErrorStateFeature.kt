package app.receiver2

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.transfer3.FormEvent2
import app.transfer3.Idle
import app.transfer3.InputAction
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

/**
 * Обработка кнопок ErrorComponent:
 * - REFRESH → отправляет FormEvent2.Refresh
 * - CALL_SUPPORT → Idle
 */
class ErrorStateFeature : ErrorFlowFeature(
    executors = ErrorExecutors(
        retry = { button ->
            when (button) {
                // Only REFRESH yields an action. For other buttons Observable.never() emits
                // nothing and never completes.
                ErrorComponent.Button.REFRESH -> Observable.just(
                    InputAction.BaseInput(
                        FormEvent2.Refresh
                    )
                )
                else -> Observable.never()
            }
        },
        navigateSupport = { button ->
            when (button) {
                // CALL_SUPPORT resolves to Idle in both navigateSupport and fallback. Every other
                // button gives null.
                ErrorComponent.Button.CALL_SUPPORT -> Idle
                else -> null
            }
        },
        fallback = { button ->
            when (button) {
                ErrorComponent.Button.CALL_SUPPORT -> Idle
                else -> null
            }
        }
    )
)
