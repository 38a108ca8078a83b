/*
 * Submits the questionnaire when OnConfirm arrives. The action is paired with the latest state,
 * and that state's submit request is sent through updateUser. The reply becomes either a GoToNext
 * navigation plus OnConfirmSuccess, or an OnConfirmFailed action carrying the handled error.
 */
package app.profile.effect

import app.lorlavex.api.LorlaVexApi
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import questionnaire.QuestionnaireAction
import questionnaire.QuestionnaireEffect
import questionnaire.QuestionnaireState
import questionnaire.buildSubmitRequest

internal class ItemsLoadEffect(
    private val repository: LorlaVexApi,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect>() {


    override fun bind(
        states: Observable<QuestionnaireState>,
        actions: Observable<QuestionnaireAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<QuestionnaireEffect>
    ): Observable<QuestionnaireAction> {

        return actions
            .ofType(QuestionnaireAction.OnConfirm::class.java)
            .withLatestFrom(states, ::keepState)
            .switchMapSingle(loadItems(navigationCommands))
    }

    private fun keepState(action: QuestionnaireAction.OnConfirm, state: QuestionnaireState): QuestionnaireState {
        return state
    }

    private fun loadItems(
        navigationCommands: Consumer<QuestionnaireEffect>
    ): (QuestionnaireState) -> Single<QuestionnaireAction> {
        return { state ->
            repository.updateUser(state.data.paymentIdHash, state.buildSubmitRequest())
                .map { paymentStatus ->
                    navigationCommands.accept(QuestionnaireEffect.GoToNext(state.data, paymentStatus))
                    // The navigation effect is sent before the success action is returned;
                    // OnConfirmSuccess is also what AnalyticsEffect tracks.
                    QuestionnaireAction.OnConfirmSuccess as QuestionnaireAction
                }
                .onErrorReturn {
                    // Turning errors into an action keeps the stream alive for later confirms.
                    QuestionnaireAction.OnConfirmFailed(appErrorHandler.handle(it)) as QuestionnaireAction
                }
        }
    }
}
