/*
 * Maps error-screen button types to questionnaire reactions for ErrorFlowFeature. REFRESH
 * resubmits by emitting OnConfirm, which ItemsLoadEffect turns into a new submit request.
 * CALL_SUPPORT yields the OnGoToSupport effect from both navigation mappers.
 */
package app.profile.effect

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable
import questionnaire.QuestionnaireAction
import questionnaire.QuestionnaireEffect

internal object ErrorComponentEffect : ErrorFlowFeature<questionnaire.QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect>(
    executors = ErrorExecutors(
        primaryActions = ::refreshOnRetry,
        primaryNavigation = ::callSupportAction,
        secondaryNavigation = ::callSupportFeedback,

    )
)

private fun refreshOnRetry(type: ErrorComponent.ErrorButtonType): Observable<QuestionnaireAction> {
    return when (type) {
        // Any other button type gets never, so no action is emitted for it.
        ErrorComponent.ErrorButtonType.REFRESH -> Observable.just(QuestionnaireAction.OnConfirm)
        else -> Observable.never()
    }
}


/**
 * Returns null for any type except CALL_SUPPORT; callSupportFeedback below applies the same rule.
 */
private fun callSupportAction(type: ErrorComponent.ErrorButtonType): QuestionnaireEffect? {
    return when (type) {
        ErrorComponent.ErrorButtonType.CALL_SUPPORT -> QuestionnaireEffect.OnGoToSupport
        else -> null
    }
}

private fun callSupportFeedback(type: ErrorComponent.ErrorButtonType): QuestionnaireEffect? {
    return when (type) {
        ErrorComponent.ErrorButtonType.CALL_SUPPORT -> QuestionnaireEffect.OnGoToSupport
        else -> null
    }
}
