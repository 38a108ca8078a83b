package app.receiver2

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.transfer3.CardFormDefault
import app.transfer3.CardInputAction
import app.transfer3.FormEvent2
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

/**
 * Обработка кнопок ErrorComponent (вариант для формы карты):
 * - REFRESH → отправляет FormEvent2.Refresh
 * - CALL_SUPPORT → CardFormDefault
 */
class ErrorStateAltFeature : ErrorFlowFeature(
    executors = ErrorExecutors(
        retry = { button ->
            when (button) {
                // Refresh is wrapped in CardInputAction.BaseInput for the card form. Other buttons
                // emit nothing and never complete.
                ErrorComponent.Button.REFRESH -> Observable.just(
                    CardInputAction.BaseInput(
                        FormEvent2.Refresh
                    )
                )
                else -> Observable.never()
            }
        },
        navigateSupport = { button ->
            when (button) {
                // CALL_SUPPORT resolves to CardFormDefault here and in fallback. Other buttons
                // give null.
                ErrorComponent.Button.CALL_SUPPORT -> CardFormDefault
                else -> null
            }
        },
        fallback = { button ->
            when (button) {
                ErrorComponent.Button.CALL_SUPPORT -> CardFormDefault
                else -> null
            }
        }
    )
)
